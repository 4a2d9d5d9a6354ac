/*
 * Stand-in for the Xtext editor (UI) class of this name, which is not served: the base of a
 * generated content-assist lexer, the served org.eclipse.xtext.ide one.
 */
package org.eclipse.xtext.ui.editor.contentassist.antlr.internal;

import org.antlr.runtime.CharStream;
import org.antlr.runtime.RecognizerSharedState;

public abstract class Lexer extends org.eclipse.xtext.ide.editor.contentassist.antlr.internal.Lexer {

    protected Lexer() {
    }

    protected Lexer(CharStream input) {
        super(input);
    }

    protected Lexer(CharStream input, RecognizerSharedState state) {
        super(input, state);
    }
}
