/*
 * Stand-in for the Xtext editor (UI) class of this name, which is not served: the prediction DFA
 * of a generated content-assist parser, the served org.eclipse.xtext.ide one.
 */
package org.eclipse.xtext.ui.editor.contentassist.antlr.internal;

public class DFA extends org.eclipse.xtext.ide.editor.contentassist.antlr.internal.DFA {
}
