// Stand-in for the iFlytek speech SDK's com.iflytek.ui.RecognizerDialog: no recognizer engine, so the user types what was said.
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;

import java.util.ArrayList;

public class RecognizerDialog extends Dialog {
    private RecognizerDialogListener listener;
    private final EditText input;
    private String engine;
    private SpeechConfig.RATE sampleRate = SpeechConfig.RATE.rate16k;

    public RecognizerDialog(Context context, String initParams) {
        super(context);
        setTitle("Speech input");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(context);
        layout.addView(input);
        Button done = new Button(context);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliver();
            }
        });
        layout.addView(done);
        setContentView(layout);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Only the engine name is stored, and nothing in this stub reads it. The params and grammar,
     * which the iFlytek dialog uses to set up recognition, are ignored.
     */
    public void setEngine(String engine, String params, String grammar) {
        this.engine = engine;
    }

    /**
     * The rate is stored but never read, since this stub records no audio.
     */
    public void setSampleRate(SpeechConfig.RATE rate) {
        sampleRate = rate;
    }

    @Override
    public void show() {
        input.setText("");
        super.show();
    }

    // The typed text is the one recognized result; recognition then ends without error.
    void deliver() {
        if (listener != null) {
            ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
            String text = input.getText().toString();
            if (text.length() > 0) {
                results.add(new RecognizerResult(text, 100));
            }
            listener.onResults(results, true);
            listener.onEnd(null);
        }
        dismiss();
    }
}
