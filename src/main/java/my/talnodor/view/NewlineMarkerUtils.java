/*
 * Replaces each newline in text with the U+21B5 character. It either returns a new editable copy
 * or writes the result back into a TextView.
 */
package my.talnodor.view;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

public class NewlineMarkerUtils {

  /**
   * 将字符序列中的所有换行符替换为特殊字符。
   *
   * @param charSequence 字符序列
   * @return 替换后的字符序列
   */
  public static CharSequence replaceNewlines(CharSequence charSequence) {
    Editable editable = new SpannableStringBuilder(charSequence);

    // Each swap removes one char and inserts one, so the length and the loop index stay aligned.
    for (int i = 0; i < editable.length(); i++) {
      if (editable.charAt(i) == '\n') {
        editable.delete(i, i + 1);
        editable.insert(i, "\u21B5");
      }
    }

    return editable;
  }

  /**
   * 将文本视图中的所有换行符替换为特殊字符。
   *
   * @param textView 文本视图
   */
  public static void replaceNewlinesInView(TextView textView) {
    CharSequence text = textView.getText();
    CharSequence replacedText = replaceNewlines(text);
    // Replaces the view's whole text with the converted copy, so no newline is left in it
    // afterwards.
    textView.setText(replacedText);
  }
}
