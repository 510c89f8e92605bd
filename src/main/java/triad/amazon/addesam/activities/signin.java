/*
 * Screen that only inflates the signin layout in onCreate, with no listeners or other logic.
 */
package triad.amazon.addesam.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import triad.amazon.addesam.R;

public class signin extends AppCompatActivity{

    Typeface fonts1;
    TextView create;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin);
    }
}
