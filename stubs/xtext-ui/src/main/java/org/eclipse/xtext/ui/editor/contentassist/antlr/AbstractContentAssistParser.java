/*
 * Stand-in for the Xtext editor (UI) class of this name, which is not served: the base of a
 * language's content-assist parser, handing on to the served org.eclipse.xtext.ide parser base. Its
 * lexer is the one bound under LexerIdeBindings.CONTENT_ASSIST.
 */
package org.eclipse.xtext.ui.editor.contentassist.antlr;

import org.antlr.runtime.CharStream;
import org.antlr.runtime.TokenSource;
import org.eclipse.xtext.ide.LexerIdeBindings;
import org.eclipse.xtext.ide.editor.contentassist.antlr.BaseContentAssistParser;
import org.eclipse.xtext.ide.editor.contentassist.antlr.LookAheadTerminal;
import org.eclipse.xtext.ide.editor.contentassist.antlr.internal.Lexer;
import org.eclipse.xtext.ui.editor.contentassist.antlr.internal.AbstractInternalContentAssistParser;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;

public abstract class AbstractContentAssistParser
        extends BaseContentAssistParser<FollowElement, LookAheadTerminal, AbstractInternalContentAssistParser> {

    @Inject
    @Named(LexerIdeBindings.CONTENT_ASSIST)
    private Provider<Lexer> lexerProvider;

    @Override
    protected TokenSource createLexer(CharStream stream) {
        Lexer lexer = lexerProvider.get();
        lexer.setCharStream(stream);
        return lexer;
    }
}
