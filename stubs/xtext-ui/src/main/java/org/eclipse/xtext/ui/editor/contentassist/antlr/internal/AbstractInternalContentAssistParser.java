/*
 * Stand-in for the Xtext editor (UI) class of this name, which is not served: the base of a
 * generated internal content-assist parser, built on the served org.eclipse.xtext.ide base that
 * does the parsing; it only makes the follow elements of the UI type.
 */
package org.eclipse.xtext.ui.editor.contentassist.antlr.internal;

import java.util.List;

import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;
import org.eclipse.xtext.GrammarUtil;
import org.eclipse.xtext.TerminalRule;
import org.eclipse.xtext.ide.editor.contentassist.antlr.LookAheadTerminal;
import org.eclipse.xtext.ide.editor.contentassist.antlr.LookAheadTerminalRuleCall;
import org.eclipse.xtext.ide.editor.contentassist.antlr.LookaheadKeyword;
import org.eclipse.xtext.ide.editor.contentassist.antlr.internal.AbstractFollowElementFactory;
import org.eclipse.xtext.ide.editor.contentassist.antlr.internal.BaseInternalContentAssistParser;
import org.eclipse.xtext.parser.antlr.TokenTool;
import org.eclipse.xtext.ui.editor.contentassist.antlr.FollowElement;

public abstract class AbstractInternalContentAssistParser
        extends BaseInternalContentAssistParser<FollowElement, LookAheadTerminal> {

    private class FollowElementFactory extends AbstractFollowElementFactory<FollowElement, LookAheadTerminal>
            implements IFollowElementFactory<FollowElement, LookAheadTerminal> {

        FollowElementFactory() {
            super(AbstractInternalContentAssistParser.this);
        }

        @Override
        protected FollowElement doCreateElement() {
            return new FollowElement();
        }

        @Override
        protected LookAheadTerminal doCreateLookAheadTerminal(Token token) {
            return createLookAheadTerminal(token);
        }
    }

    public AbstractInternalContentAssistParser(TokenStream input, RecognizerSharedState state) {
        super(input, state);
    }

    public AbstractInternalContentAssistParser(TokenStream input) {
        super(input);
    }

    @Override
    protected IFollowElementFactory<FollowElement, LookAheadTerminal> newFollowElementFactory() {
        return new FollowElementFactory();
    }

    /**
     * A keyword token becomes a look-ahead keyword, any other one a call of the terminal rule that
     * has the token's name.
     */
    @Override
    public LookAheadTerminal createLookAheadTerminal(Token token) {
        String tokenName = getValueForTokenName(getTokenNames()[token.getType()]);
        if (tokenName.charAt(0) == '\'') {
            LookaheadKeyword keyword = new LookaheadKeyword();
            keyword.setKeyword(tokenName.substring(1, tokenName.length() - 1));
            keyword.setToken(token);
            return keyword;
        }
        String ruleName = TokenTool.getLexerRuleName(tokenName);
        if (terminalRules == null) {
            terminalRules = GrammarUtil.allTerminalRules(getGrammar());
        }
        List<TerminalRule> rules = terminalRules;
        for (TerminalRule rule : rules) {
            if (rule.getName().equalsIgnoreCase(ruleName)) {
                LookAheadTerminalRuleCall call = new LookAheadTerminalRuleCall();
                call.setToken(token);
                call.setRule(rule);
                return call;
            }
        }
        throw new IllegalArgumentException("tokenType " + token.getType() + " seems to be invalid.");
    }
}
