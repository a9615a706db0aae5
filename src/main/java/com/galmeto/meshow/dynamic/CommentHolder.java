package com.galmeto.meshow.dynamic;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one comment row.
 */
final class CommentHolder {
	ImageView avatar;
	TextView name;
	TextView time;
	TextView content;
}
