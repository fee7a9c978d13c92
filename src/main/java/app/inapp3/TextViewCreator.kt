package app.inapp3

/**
 * Creates the text views of an in-app; [tag] labels its log lines.
 */
internal class TextViewCreator {
    val tag = "InApp_8.7.0_TextViewCreator"
}
