/*
 * Builds modal dialogs whose content is inflated from one of several layouts: a clickable list, a
 * titled text-entry form with Cancel and Submit, or a Cancel/Submit prompt. A caller constructs
 * the dialog, calls one bind method to add its content, then shows it; the bind methods only add
 * views and wire listeners. Input flows back through the ViewClick callback, and each dismiss,
 * whether from a Cancel button or from the caller, is reported to the DismissIF listener if one is
 * set.
 */
package com.alvira.materialhome.hdt.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.ui.home.adapter.DialogListAdapter;

/**
 * 自定义Dialog
 *
 */
public class CustomDialog extends Dialog {
    /**
     * Used to inflate layouts and show toasts; every constructor sets it.
     */
    private Context context;
    private TextView cancleBtn;
    private TextView sureBtn;
    private EditText et;
    private DismissIF dismissIF;

    public CustomDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Only this constructor applies the custom_dialog style and turns off both outside-touch and
     * back-key cancelling, so the dialog closes only through dismiss().
     */
    public CustomDialog(Context context) {
        super(context, R.style.custom_dialog);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.context = context;
    }


    /**
     * Each bind method inflates with a null parent and appends through addContentView, so calling
     * two of them stacks both layouts in the same dialog.
     */
    public void bindListLayout(String[] ranges, AdapterView.OnItemClickListener onItemClickListener) {
        LinearLayout mlf = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_list, null);
        ListView listView = mlf.findViewById(R.id.listView);
        listView.setAdapter(new DialogListAdapter(context, ranges));
        // Item taps go straight to the caller's listener; the dialog stays open until the caller
        // dismisses it.
        listView.setOnItemClickListener(onItemClickListener);

        addContentView(mlf, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Same flow as bindEditLayout, but it inflates the dialog_beizhu layout instead of
     * dialog_adddriver.
     */
    public void bindEditLayout2(String titl, final String edHint, final ViewClick viewClick) {
        LinearLayout mlf = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_beizhu, null);
        final EditText phone = mlf.findViewById(R.id.phone);
        TextView title = mlf.findViewById(R.id.title);
        phone.setHint(edHint);
        title.setText(titl);
        TextView cancle = mlf.findViewById(R.id.cancle);
        TextView submit = mlf.findViewById(R.id.submit);


        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = phone.getText().toString();
                // Empty input shows the hint itself as a toast and keeps the dialog open; for
                // example, hint "Enter phone" with a blank field toasts "Enter phone". Non-empty
                // text is passed on, but the dialog is not dismissed here, so closing it after
                // success is left to the callback.
                if (s == null || "".equals(s)) {
                    Toast.makeText(context, edHint, Toast.LENGTH_SHORT).show();
                } else {
                    viewClick.okClick(s);
                }

            }
        });
        addContentView(mlf, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void bindEditLayout(String titl, final String edHint, final ViewClick viewClick) {
        LinearLayout mlf = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_adddriver, null);
        final EditText phone = mlf.findViewById(R.id.phone);
        TextView title = mlf.findViewById(R.id.title);
        phone.setHint(edHint);
        title.setText(titl);
        TextView cancle = mlf.findViewById(R.id.cancle);
        TextView submit = mlf.findViewById(R.id.submit);


        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = phone.getText().toString();
                if (s == null || "".equals(s)) {
                    Toast.makeText(context, edHint, Toast.LENGTH_SHORT).show();
                } else {
                    viewClick.okClick(s);
                }

            }
        });
        addContentView(mlf, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    /**
     * Submit calls okClick with no arguments, so the varargs array arrives empty; Cancel only
     * dismisses.
     */
    public void bindTipLayout(final ViewClick viewClick) {
        LinearLayout mlf = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        TextView cancle = mlf.findViewById(R.id.cancle);
        TextView submit = mlf.findViewById(R.id.submit);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewClick.okClick();
            }
        });
        addContentView(mlf, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public interface ViewClick {
        abstract public void cancleClick();

        /**
         * Receives the entered text as strings[0] from the edit dialogs, or an empty array from
         * the tip dialog.
         */
        abstract public void okClick(String... strings);
    }

    /**
     * The platform dismiss runs first and the listener is notified afterwards, so the callback
     * sees the dialog already closed; with no listener set, only the platform dismiss happens.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissIF != null) {
            dismissIF.dialogDismiss();
        }
    }

    /**
     * dialog的dismiss接口，dialog执行dismiss之后，通过该接口通知调用者
     */
    public interface DismissIF {
        void dialogDismiss();
    }


}
