/*
 * Shows the stored ratio for the current meter type and saves a new one on OK; Cancel, or a valid
 * save, closes the screen.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Sets the gear ratio of the connected bike: "gearRatioNum" for the spinning bike (meter type 0),
 * "gearRatioNum_airbike" for the air bike (meter type 4); the workouts read it when they start.
 */
public class Activity_GearRation extends AppCompatActivity {
    SharedPreferences settings;
    EditText gearRatioNum;
    String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gearration);
        settings = getSharedPreferences("Fit_HI_WAY", MODE_PRIVATE);
        // The key is chosen once, so the screen edits the ratio of the type that was connected
        // when it opened.
        key = MainActivity.metertype == 4 ? "gearRatioNum_airbike" : "gearRatioNum";

        gearRatioNum = (EditText) findViewById(R.id.gearRatioNum);
        // An unset ratio shows as 1.0. String.format uses the default locale, so it may show a
        // comma, as in "1,0".
        gearRatioNum.setText(String.format("%.1f", settings.getFloat(key, 1.0f)));

        Button ok = (Button) findViewById(R.id.button1);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Commas are turned into points, so both "1,5" and "1.5" parse as 1.5.
                    float value = Float.parseFloat(gearRatioNum.getText().toString().replace(',', '.'));
                    // Zero, a negative number or text that does not parse keeps the screen open
                    // and saves nothing.
                    if (value > 0) {
                        // commit() writes at once, before any workout that reads the ratio can
                        // start.
                        settings.edit().putFloat(key, value).commit();
                        finish();
                    }
                } catch (NumberFormatException e) {
                }
            }
        });
        Button cancel = (Button) findViewById(R.id.button2);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
