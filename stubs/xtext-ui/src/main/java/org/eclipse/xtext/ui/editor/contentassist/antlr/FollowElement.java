/*
 * Stand-in for the Xtext editor (UI) class of this name, which is not served: a follow element of
 * the content-assist parser, built on the served org.eclipse.xtext.ide one.
 */
package org.eclipse.xtext.ui.editor.contentassist.antlr;

import org.eclipse.xtext.ide.editor.contentassist.antlr.BaseFollowElement;
import org.eclipse.xtext.ide.editor.contentassist.antlr.LookAheadTerminal;

public class FollowElement extends BaseFollowElement<LookAheadTerminal> {
}
