package com.torvenix.mtdz.android.util.text;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 评论中的 "//@昵称:" 提及：着色，可点击时点到对应的人
 */
public class TextLinkHelper {
    /** "//@name:" with an ASCII or a full-width colon; group 1 is "@name". */
    private static final Pattern MENTION = Pattern.compile("//(@[^:：]+)[:：]");

    public interface MentionListener<T> {
        void onMentionClick(T item);
    }

    /**
     * Replies are appended at the end of the text, so the last items.size() "//@name:" marks
     * belong to items in order (one the user typed earlier in the text is only coloured). Each
     * "@name" gets the colour; when clickable, a tap hands its item to the listener (the TextView
     * needs LinkMovementMethod).
     */
    public static <T> CharSequence createSpannable(int color, String text, boolean clickable,
                                                   MentionListener<T> listener, List<T> items) {
        SpannableString spannable = new SpannableString(text);
        List<int[]> mentions = new ArrayList<>();
        Matcher matcher = MENTION.matcher(text);
        while (matcher.find()) {
            mentions.add(new int[]{matcher.start(1), matcher.end(1)});
        }
        int size = items == null ? 0 : items.size();
        int firstReply = mentions.size() - size;
        for (int i = 0; i < mentions.size(); i++) {
            int[] range = mentions.get(i);
            T item = i >= firstReply ? items.get(i - firstReply) : null;
            Object span = clickable && item != null && listener != null
                    ? new MentionSpan<>(color, item, listener) : new ForegroundColorSpan(color);
            spannable.setSpan(span, range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private static class MentionSpan<T> extends ClickableSpan {
        private final int color;
        private final T item;
        private final MentionListener<T> listener;

        MentionSpan(int color, T item, MentionListener<T> listener) {
            this.color = color;
            this.item = item;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onMentionClick(item);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}
