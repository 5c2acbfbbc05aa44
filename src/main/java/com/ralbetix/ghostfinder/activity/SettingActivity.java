/*
 * Shows three settings read from MyPreferences: sound, audio recording and video quality. Tapping
 * a setting's text changes it. Each tap writes the new value first, then reads it back to set the
 * label, so the label always shows what is stored. restoreSettings fills in the initial labels
 * once every view has been found.
 */
package com.ralbetix.ghostfinder.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralbetix.ghostfinder.R;
import com.ralbetix.ghostfinder.utils.MyPreferences;

public class SettingActivity extends BaseActivity {
    private MyPreferences myPreferences;
    private TextView textViewSound, textViewRecord, textViewVideoQuality;
    private String[] videoQuality;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_setting);
        myPreferences = new MyPreferences(this);

        // The labels are indexed by the stored quality value, which the tap handler keeps between
        // 0 and 2, so the array needs at least three entries.
        videoQuality = getResources().getStringArray(R.array.video_quality);

        textViewSound = (TextView) findViewById(R.id.textViewSound);
        textViewSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag, then re-reads it so the label matches the saved value.
                myPreferences.setSoundSettings(!myPreferences.isSoundSettings());
                boolean on = myPreferences.isSoundSettings();
                if (on)
                    textViewSound.setText("On");
                else
                    textViewSound.setText("Off");
            }
        });

        textViewRecord = (TextView) findViewById(R.id.textViewRecord);
        textViewRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myPreferences.setRecordAudio(!myPreferences.isRecordAudio());
                boolean on = myPreferences.isRecordAudio();
                if (on)
                    textViewRecord.setText("On");
                else
                    textViewRecord.setText("Off");
            }
        });

        textViewVideoQuality = (TextView) findViewById(R.id.textViewVideoQuality);
        textViewVideoQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles through the values: 0 becomes 1, 1 becomes 2, and 2 wraps back to 0.
                int index = myPreferences.getVideoQuality();
                if (index == 2)
                    index = 0;
                else
                    index++;
                myPreferences.setVideoQuality(index);
                textViewVideoQuality.setText(videoQuality[index]);
            }
        });

        View viewBack = findViewById(R.id.textViewBack);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Called only after all three text views are assigned; calling it earlier would
        // dereference null views.
        restoreSettings();

    }

    @Override
    public void proceedAfterPermission(int caller) {
        //do nothing
    }

    @Override
    public void grantPermissionfailed() {
        //do nothing
    }

    /**
     * Sets the labels from the stored values without changing them; e.g. sound true and quality 1
     * show "On" and videoQuality[1].
     */
    public void restoreSettings() {
        boolean on = myPreferences.isSoundSettings();

        if (on)
            textViewSound.setText("On");
        else
            textViewSound.setText("Off");

        boolean record = myPreferences.isRecordAudio();
        if (record)
            textViewRecord.setText("On");
        else
            textViewRecord.setText("Off");

        int indexSelected = myPreferences.getVideoQuality();
        textViewVideoQuality.setText(videoQuality[indexSelected]);
    }
}
