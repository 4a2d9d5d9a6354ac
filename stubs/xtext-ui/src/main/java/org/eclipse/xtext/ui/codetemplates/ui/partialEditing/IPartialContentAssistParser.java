/*
 * Stand-in for the Xtext editor (UI) interface of this name, which is not served: a content-assist
 * parser that can start at a chosen rule.
 */
package org.eclipse.xtext.ui.codetemplates.ui.partialEditing;

import org.eclipse.xtext.AbstractRule;

public interface IPartialContentAssistParser {

    void initializeFor(AbstractRule rule);
}
