package org.eclipse.smarthome.model.thing.ui.contentassist.antlr;

import org.eclipse.smarthome.model.thing.ThingStandaloneSetup;
import org.eclipse.smarthome.model.thing.ui.contentassist.antlr.internal.InternalThingLexer;
import org.eclipse.xtext.GrammarUtil;
import org.eclipse.xtext.grammaranalysis.impl.GrammarElementTitleSwitch;
import org.eclipse.xtext.ide.LexerIdeBindings;
import org.eclipse.xtext.ide.editor.contentassist.antlr.internal.Lexer;
import org.eclipse.xtext.ui.editor.contentassist.antlr.FollowElement;

import com.google.inject.Injector;
import com.google.inject.name.Names;

/**
 * Does the editor's part: prints the follow elements of the things text given as first argument,
 * from the whole file or, with a rule name as second argument, from that rule.
 */
public class ThingContentAssistExample {

    /**
     * The standalone setup's injector with the content-assist lexer bound, as the editor has it.
     */
    public static Injector createInjector() {
        return new ThingStandaloneSetup().createInjectorAndDoEMFRegistration().createChildInjector(
                binder -> binder.bind(Lexer.class).annotatedWith(Names.named(LexerIdeBindings.CONTENT_ASSIST))
                        .to(InternalThingLexer.class));
    }

    public static void main(String[] args) {
        Injector injector = createInjector();
        ThingParser parser;
        if (args.length > 1) {
            PartialThingContentAssistParser partial = injector.getInstance(PartialThingContentAssistParser.class);
            partial.initializeFor(GrammarUtil.findRuleForName(partial.getGrammarAccess().getGrammar(), args[1]));
            parser = partial;
        } else {
            parser = injector.getInstance(ThingParser.class);
        }
        GrammarElementTitleSwitch titles = new GrammarElementTitleSwitch().showAssignments().showRule();
        for (FollowElement element : parser.getFollowElements(args[0], false)) {
            System.out.println(titles.doSwitch(element.getGrammarElement()));
        }
    }
}
