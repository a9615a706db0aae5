/*
 * A ProgressDialog with a custom theme. On API level 11 and above it uses a custom indeterminate
 * drawable and ignores touches outside the dialog.
 */
package com.galmeto.meshow.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.galmeto.meshow.R;

public final class LoadingDialog extends ProgressDialog{
    private Context context;
    
    public LoadingDialog(Context context){
        super(context, R.style.theme_customer_progress_dialog);
        // The context is kept so onCreate can load the drawable.
        this.context = context;
    }
    
    @Override
    protected final void onCreate(Bundle bundle){
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT >= 11) {
            setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.kk_progress_dialog));
            setCanceledOnTouchOutside(false);
        }
    }
}
