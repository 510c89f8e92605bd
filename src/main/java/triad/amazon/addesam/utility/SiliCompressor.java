package triad.amazon.addesam.utility;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

import id.zelory.compressor.Compressor;

/**
 * Compresses a photo to a JPEG in the app's cache; the path of the copy, or the original path when
 * it can't be compressed.
 */
public class SiliCompressor {
    private final Context context;

    private SiliCompressor(Context context) {
        this.context = context;
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor(context);
    }

    public String compress(String imagePath, boolean deleteSource) {
        try {
            File out = new Compressor(context).setQuality(75).setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(context.getCacheDir().getAbsolutePath())
                    .compressToFile(new File(imagePath));
            if (deleteSource && !out.getAbsolutePath().equals(imagePath)) new File(imagePath).delete();
            return out.getAbsolutePath();
        } catch (IOException e) {
            return imagePath;
        }
    }
}
