/*
 * Nickname setup dialog. show builds the window, the sensitive-word pattern and an empty profile,
 * then wires a text watcher that gates submit on length, a submit listener that validates and
 * sends the name, and a back-key listener. show must run before resetProgress or the listeners
 * touch the views or pattern, since it creates them.
 */
package com.galmeto.meshow.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.model.UserCardInfo;

import java.util.regex.Pattern;

public final class NicknameDialog {
	Pattern sensitivePattern;
	EditText usernameEdit;
	Button nextButton;
    private Dialog dialog;
    private TextView titleView;
    private TextView textView;
    ProgressBar progressBar;
    /**
     * Time in ms of the last back press that showed the quit toast; it is 0 until the first such
     * press.
     */
    long lastBackTime = 0;
    UserCardInfo profile;
    Context context;

	public NicknameDialog(Context context) {
        // Both listeners are created once here and reused on every call to show.
        keyListener = new BackKeyListener(this);
        submitListener = new SubmitClickListener(this);
        this.context = context;
	}

	// Builds an alternation pattern from the comma-separated sensitive words
	private void buildSensitivePattern() {
		String words = context
				.getString(R.string.kk_register_sensitive_words);
		StringBuilder builder = new StringBuilder();
		builder.append("(");
		String wordslist[] = words.split(",");
		int i = 0;
		for (int wlen = wordslist.length; i < wlen; i++) {
			builder.append(wordslist[i] + "|");
		}

		// The trailing "|" becomes ")", so the words "a,b" give "(a|b)"; the words go in
		// unescaped, so regex characters in them keep their meaning.
		builder.replace(builder.length() - 1, builder.length(), ")");
		sensitivePattern = Pattern.compile(builder.toString());
	}


	public final void show() {
		dialog = new Dialog(context, R.style.Theme_KKDialog);
		dialog.setCanceledOnTouchOutside(false);
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.kk_nickname_window, null);
		profile = new UserCardInfo();
		profile.setGender(com.galmeto.meshow.UserSession.getInstance().getGender());
		buildSensitivePattern();
		titleView = (TextView) contentView.findViewById(R.id.title);
		textView = (TextView) contentView.findViewById(R.id.text);
		nextButton = (Button) contentView.findViewById(R.id.next_btn);
		usernameEdit = (EditText) contentView.findViewById(R.id.username_edit);
		progressBar = (ProgressBar) contentView
				.findViewById(R.id.loading_progress);
		// Runs after the views are found, so the progress bar starts hidden and the button reads
		// submit.
		resetProgress();
		// Submit stays disabled until NicknameTextWatcher sees at least three characters.
		nextButton.setEnabled(false);
		dialog.setOnKeyListener(keyListener);
		dialog.setCancelable(false);
		titleView.setText(R.string.kk_set_nickname);
		// Gender 0 picks the girl text, and any other value picks the man text.
		if (com.galmeto.meshow.UserSession.getInstance().getGender() == 0) {
			textView.setText(R.string.kk_nickname_text_girl);
		} else {
			textView.setText(R.string.kk_nickname_text_man);
		}
		nextButton.setText(R.string.kk_submit);
		nextButton.setOnClickListener(submitListener);
		usernameEdit
				.addTextChangedListener(new NicknameTextWatcher(this));
		dialog.setContentView(contentView);
		dialog.show();
	}

	public final void resetProgress() {
		progressBar.setVisibility(View.GONE);
		nextButton.setText(R.string.kk_submit);
	}

	public final void dismiss() {
		// Does nothing before show has run or when the window is already hidden.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

    DialogInterface.OnKeyListener keyListener;

    private View.OnClickListener submitListener;

}
