/*
 * Exercises the content-assist parsers of the Thing language with the injector from
 * ThingContentAssistExample, which binds the content-assist lexer. Each test feeds an incomplete
 * text and compares the grammar elements of the returned follow elements, collected into a set,
 * with elements fetched from ThingGrammarAccess. The whole-file parser reads text as the start of
 * a things file. The partial parser starts from whatever rule initializeFor last set.
 */
package org.eclipse.smarthome.model.thing.ui.contentassist.antlr;

import static org.junit.Assert.*;

import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.smarthome.model.thing.services.ThingGrammarAccess;
import org.eclipse.xtext.AbstractElement;
import org.eclipse.xtext.ParserRule;
import org.eclipse.xtext.XtextFactory;
import org.eclipse.xtext.ui.editor.contentassist.antlr.FollowElement;
import org.junit.Test;

import com.google.inject.Injector;

public class ThingContentAssistTest {
    private final Injector injector = ThingContentAssistExample.createInjector();
    private final ThingGrammarAccess access = injector.getInstance(ThingGrammarAccess.class);

    private static Set<AbstractElement> elements(ThingParser parser, String text) {
        // Only the grammar elements are kept, and the set drops duplicates and order.
        return parser.getFollowElements(text, false).stream().map(FollowElement::getGrammarElement)
                .collect(Collectors.toSet());
    }

    @Test
    public void followElementsOfTheWholeFile() {
        ThingParser parser = injector.getInstance(ThingParser.class);
        // After a comma inside the property brackets, the only element that can follow is a
        // property key, an ID.
        assertEquals(Set.of(access.getModelPropertyAccess().getKeyIDTerminalRuleCall_0_0()),
                elements(parser, "Bridge hue:bridge:main [ host=\"hue.local\", "));
        Set<AbstractElement> afterLabel = elements(parser, "Thing hue:bulb:kitchen \"Kitchen\" ");
        // After the label, groups 3 to 6 of the ModelThing rule must all be offered as possible
        // continuations.
        assertTrue(afterLabel.contains(access.getModelThingAccess().getGroup_3()));
        assertTrue(afterLabel.contains(access.getModelThingAccess().getGroup_4()));
        assertTrue(afterLabel.contains(access.getModelThingAccess().getGroup_5()));
        assertTrue(afterLabel.contains(access.getModelThingAccess().getGroup_6()));
    }

    @Test
    public void partialParserFollowsTheRuleItIsSetTo() {
        PartialThingContentAssistParser parser = injector.getInstance(PartialThingContentAssistParser.class);
        // Starting at the property rule, text ending after = expects the ValueType alternatives.
        parser.initializeFor(access.getModelPropertyRule());
        assertTrue(elements(parser, "level = ").contains(access.getValueTypeAccess().getAlternatives()));
        // initializeFor can be called again on the same parser to switch to another rule.
        parser.initializeFor(access.getModelChannelRule());
        assertTrue(elements(parser, "State Switch : ").contains(access.getCHANNEL_IDAccess().getIDTerminalRuleCall_0()));
    }

    @Test
    public void partialParserWithoutRuleOrWithUnresolvedRuleGivesNothing() {
        PartialThingContentAssistParser parser = injector.getInstance(PartialThingContentAssistParser.class);
        // Before any initializeFor call no rule is set, and the parser returns an empty collection
        // instead of failing.
        assertTrue(parser.getFollowElements("level = ", false).isEmpty());
        ParserRule unresolved = XtextFactory.eINSTANCE.createParserRule();
        unresolved.setName("ModelProperty");
        ((InternalEObject) unresolved).eSetProxyURI(URI.createURI("missing.xtext#//ModelProperty"));
        parser.initializeFor(unresolved);
        assertTrue(parser.getFollowElements("level = ", false).isEmpty());
    }
}
