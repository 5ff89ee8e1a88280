/*
 * Inflates a one-field text input layout and fills it with the given text, placing the caret at
 * its end, or shows the hint when there is no text. It then asks for the soft keyboard 100 ms
 * later on the context's main looper. The dialog takes the view from getContentView and reads the
 * typed string back from getValue.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.IContentManager;

import java.lang.ref.WeakReference;

/**
 * Manager for text input prompt.
 *
 * Text input prompt used for prompting user with text input.
 */
public class InputDialogContent implements IContentManager {

    /**
     * Null only if the layout lacks R.id.et_content; getValue() dereferences it without a check.
     */
    private EditText etContent;
    private View contentView;
    /**
     * Held weakly. Every read of it happens in the constructor and initView, while the caller
     * still holds the context. The delayed keyboard task does not read it.
     */
    private WeakReference<Context> mContext;
    String hint;
    String text;

    public InputDialogContent(Context context, String hint, String text) {
        mContext = new WeakReference<>(context);
        this.hint = hint;
        this.text = text;
        contentView = LayoutInflater.from(mContext.get()).inflate(R.layout.uipsecs_layout_family_dialog_content_input, null);
        initView();
    }

    private void initView() {
        etContent = contentView.findViewById(R.id.et_content);

        // TextUtils.isEmpty treats both null and "" as empty, so the hint appears only when there
        // is nothing to prefill. With prefilled text "Kitchen", the field takes focus and the
        // selection is set to 7, which puts the caret after the last character.
        if (TextUtils.isEmpty(text)) {
            etContent.setHint(hint);
        } else {
            etContent.setText(text);
            etContent.requestFocus();
            etContent.setSelection(etContent.getText().toString().length());
        }

        final Handler handler = new Handler(mContext.get().getMainLooper());

        // The application context is taken now and captured by the runnable, so the delayed task
        // never goes back through the weak reference.
        final Context context = mContext.get().getApplicationContext();

        // The keyboard request runs 100 ms after construction rather than inline. The handler is
        // local and the post is never removed, so it still fires if the dialog closes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(context);
            }
        }, 100);
    }

    /**
     * Request input method to display
     */
    public void showKeyboard(Context context) {
        // The null check guards against a layout without R.id.et_content. Flags 0 means the
        // request is plain, with no implicit or forced mode.
        if (etContent != null) {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.showSoftInput(etContent, 0);
            }
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        return contentView;
    }

    @Override
    public Object getValue() {
        // Returns the live text of the field, which is "" when the user cleared it.
        return etContent.getText().toString();
    }

}
