/*
 * A DialogPatternBuilder collects the values through chained setters, each of which returns the
 * builder. build passes the builder to the private constructor, which copies every value into the
 * final fields of a new DialogPattern. Values that are never set keep Java's defaults: null texts
 * and callback, cancelable false and style 0.
 */
package com.miteria.ssolib.Model;

/** What a sign-in dialog shows and what its two buttons do. */
public class DialogPattern {
    public final String title;
    public final String message;
    public final String positiveText;
    public final String negativeText;
    public final boolean cancelable;
    public final int style;
    /**
     * Null when setCallBack was not called.
     */
    public final CommonCallBack commonCallBack;

    /** Runs when one of the dialog's buttons is pressed. */
    public interface CommonCallBack {
        void onPositiveClick();

        void onNegativeClick();
    }

    /**
     * Only build reaches this constructor, so setters called on the builder afterwards do not
     * change a pattern that is already built.
     */
    private DialogPattern(DialogPatternBuilder builder) {
        title = builder.title;
        message = builder.message;
        positiveText = builder.positiveText;
        negativeText = builder.negativeText;
        cancelable = builder.cancelable;
        style = builder.style;
        commonCallBack = builder.callBack;
    }

    public static class DialogPatternBuilder {
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private boolean cancelable;
        private int style;
        private CommonCallBack callBack;

        public DialogPatternBuilder setTitle(String title) { this.title = title; return this; }
        public DialogPatternBuilder setMessage(String message) { this.message = message; return this; }
        public DialogPatternBuilder setPositiveText(String positiveText) { this.positiveText = positiveText; return this; }
        public DialogPatternBuilder setNegativeText(String negativeText) { this.negativeText = negativeText; return this; }
        public DialogPatternBuilder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }
        public DialogPatternBuilder setStyle(int style) { this.style = style; return this; }
        public DialogPatternBuilder setCallBack(CommonCallBack callBack) { this.callBack = callBack; return this; }

        /**
         * Each call returns a new pattern, so one builder can produce several.
         */
        public DialogPattern build() { return new DialogPattern(this); }
    }
}
