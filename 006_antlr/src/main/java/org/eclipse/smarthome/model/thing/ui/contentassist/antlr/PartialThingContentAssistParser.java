/*
 * Restricts content assist to one grammar rule chosen beforehand. initializeFor stores the rule,
 * and getFollowElements later starts the internal parser at that rule's entry method instead of
 * the whole-model entry that ThingParser uses.
 */
package org.eclipse.smarthome.model.thing.ui.contentassist.antlr;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.xtext.AbstractRule;
import org.eclipse.xtext.ui.codetemplates.ui.partialEditing.IPartialContentAssistParser;
import org.eclipse.xtext.ui.editor.contentassist.antlr.FollowElement;
import org.eclipse.xtext.ui.editor.contentassist.antlr.internal.AbstractInternalContentAssistParser;
import org.eclipse.xtext.util.PolymorphicDispatcher;

public class PartialThingContentAssistParser extends ThingParser implements IPartialContentAssistParser {
	
	/**
	 * Null until initializeFor runs; while it is null or an unresolved proxy, getFollowElements
	 * returns an empty list.
	 */
	private AbstractRule rule;
	
	public void initializeFor(AbstractRule rule) {
		this.rule = rule;
	}
	
	protected Collection<FollowElement> getFollowElements(AbstractInternalContentAssistParser parser) {
		if (this.rule == null || this.rule.eIsProxy()) {
			return Collections.emptyList();
		}
		// For a rule named ModelChannel this gives entryRuleModelChannel, which the dispatcher
		// calls on the parser with no arguments, since both argument bounds are 0.
		String methodName = "entryRule" + this.rule.getName();
		PolymorphicDispatcher<?> dispatcher = new PolymorphicDispatcher<Collection<FollowElement>>(methodName,
				0, 0, Collections.singletonList(parser));
		dispatcher.invoke();
		return parser.getFollowElements();
	}
}
