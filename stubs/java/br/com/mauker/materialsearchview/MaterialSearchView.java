// Stand-in for Mauker's MaterialSearchView (br.com.mauker.materialsearchview), which no registry
// here serves. It only has what the app's MainActivity calls: a full-screen box, hidden until
// openSearch(), with a query EditText and below it the past queries as clickable suggestions.
// The history is kept, most recent first, in the SharedPreferences file "search_history".
package br.com.mauker.materialsearchview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MaterialSearchView extends FrameLayout {

    private static final String PREFS = "search_history";
    private static final String KEY = "history";

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private EditText editText;
    private LinearLayout suggestions;
    private OnQueryTextListener listener;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setClickable(true);

        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    submit(v.getText().toString());
                    return true;
                }
                return false;
            }
        });

        suggestions = new LinearLayout(context);
        suggestions.setOrientation(LinearLayout.VERTICAL);

        box.addView(editText, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        box.addView(suggestions, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    /**
     * Opening only makes the box visible here, whereas the library can play a reveal animation
     * when it opens.
     */
    public void openSearch() {
        showSuggestions();
        setVisibility(VISIBLE);
        bringToFront();
        editText.requestFocus();
    }

    public void closeSearch() {
        setVisibility(GONE);
        editText.setText("");
    }

    public boolean isOpen() {
        return getVisibility() == VISIBLE;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    public void clearHistory() {
        prefs().edit().remove(KEY).apply();
        suggestions.removeAllViews();
    }

    private void submit(String text) {
        String query = text.replace('\n', ' ').trim();
        if (query.isEmpty()) {
            return;
        }
        List<String> history = loadHistory();
        history.remove(query);
        history.add(0, query);
        prefs().edit().putString(KEY, TextUtils.join("\n", history)).apply();
        closeSearch();
        if (listener != null) {
            listener.onQueryTextSubmit(query);
        }
    }

    private void showSuggestions() {
        suggestions.removeAllViews();
        for (final String query : loadHistory()) {
            TextView item = new TextView(getContext());
            item.setText(query);
            item.setPadding(16, 16, 16, 16);
            item.setClickable(true);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit(query);
                }
            });
            suggestions.addView(item);
        }
    }

    private List<String> loadHistory() {
        String saved = prefs().getString(KEY, "");
        List<String> history = new ArrayList<>();
        if (!saved.isEmpty()) {
            history.addAll(Arrays.asList(saved.split("\n")));
        }
        return history;
    }

    /**
     * The history lives in SharedPreferences in this stub, unlike the library, which keeps it in a
     * database behind its own content provider.
     */
    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
