/*
 * Wraps a string into lines that fit a pixel width and hands them out through Enumeration. The
 * wrapping is done lazily on the first hasMoreElements call, which fills lines, so nextElement
 * must not be called before hasMoreElements. Lines break after spaces and at '\n', and a word too
 * wide for any line is split by character.
 */
package app.font;

import java.util.Enumeration;
import java.util.Vector;

public final class LineWrapper implements Enumeration {
    private boolean parsed;
    private int index;
    private Font font;
    private String text;
    private int width;
    private String[] lines;

    public LineWrapper(Font f, String t, int w) {
        this.parsed = false;
        this.font = f;
        this.text = t;
        this.width = w;
    }

    public final boolean hasMoreElements() {
        if (!this.parsed) {
            this.parsed = true;
            this.lines = this.wrap(this.text, this.width);
        }

        if (this.index < this.lines.length) {
            return true;
        }
        return false;
    }

    public final Object nextElement() {
        return this.lines[this.index++];
    }

    private int measure(String text) {
        return this.font.getStringWidth(text);
    }

    /**
     * A null text gives no lines, a width of 0 or less gives the whole text as one line, and text
     * that already fits is returned unchanged as a single line.
     */
    public final String[] wrap(String text, int width) {
        String[] lines;
       
        if (text == null) {
            lines = new String[0];
            return lines;
        }

        if (width <= 0) {
            lines = new String[] { text };
            return lines;
        }

        if (this.measure(text) <= width) {
            return new String[] { text };
        }

        char[] chars = text.toCharArray();

        Vector wrapped = new Vector();

        StringBuffer line = new StringBuffer();
        StringBuffer word = new StringBuffer();

        int charIndex;
        for (charIndex = 0; charIndex < chars.length; ++charIndex) {
            word.append(chars[charIndex]);
            // A space ends a word, and the word keeps its trailing space. If the line plus the
            // word would be too wide, the current line is flushed first and the word starts a new
            // line.
            if (chars[charIndex] == ' ') {
                if (this.measure(line.toString()) + this.measure(word.toString()) > width) {
                    wrapped.addElement(line.toString());
                    line.delete(0, line.length());
                }
                line.append(word);
                word.delete(0, word.length());
            } else if (chars[charIndex] == '\n') {
                line.append(word);
                word.delete(0, word.length());
                wrapped.addElement(line.toString().trim());
                line.delete(0, line.length());
            } else if (this.measure(line.toString()) + this.measure(word.toString()) > width) {
                if (line.length() > 0) {
                    charIndex -= word.length();
                    word.delete(0, word.length());
                    wrapped.addElement(line.toString().trim());
                    line.delete(0, line.length());
                } else {
                    // A single word wider than the line is split. If 5 characters fit, "abcdefg"
                    // becomes "abcde" and "fg", because the last character is dropped and read
                    // again. A lone character wider than the line keeps a line of its own.
                    if (word.length() > 1) {
                        word.deleteCharAt(word.length() - 1);
                        --charIndex;
                    }
                    line.append(word);
                    word.delete(0, word.length());
                    wrapped.addElement(line.toString().trim());
                    line.delete(0, line.length());
                }
            }
        }
        // Whatever word is left after the last character still gets the same width check before it
        // joins the final line.
        if (this.measure(word.toString()) > 0) {
            if (this.measure(line.toString()) + this.measure(word.toString()) > width) {
                wrapped.addElement(line.toString().trim());
                line.delete(0, line.length());
            }
            line.append(word);
        }

        if (line.length() > 0)
            wrapped.addElement(line.toString().trim());

        // Copies the Vector into an array in the same order, reusing charIndex as the position.
        lines = new String[wrapped.size()];

        charIndex = 0;
        for (Enumeration e = wrapped.elements(); e.hasMoreElements(); charIndex++) {
            lines[charIndex] = ((String) e.nextElement());
        }
        return lines;
    }
}
