package triad.amazon.addesam.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import id.zelory.compressor.Compressor;

/**
 * Compresses a photo before upload: a JPEG of at most 700x480 at quality 75 in the public
 * Pictures directory.
 */
public class SiliCompressor {
    private final Context context;

    private SiliCompressor(Context context) {
        this.context = context;
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor(context);
    }

    /** Returns the path of the compressed copy; deleteSource removes the original. */
    public String compress(String imagePath, boolean deleteSource) throws IOException {
        File source = new File(imagePath);
        File compressed = new Compressor(context)
                .setMaxWidth(700)
                .setMaxHeight(480)
                .setQuality(75)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                .compressToFile(source);
        if (deleteSource && !compressed.equals(source)) source.delete();
        return compressed.getAbsolutePath();
    }
}
