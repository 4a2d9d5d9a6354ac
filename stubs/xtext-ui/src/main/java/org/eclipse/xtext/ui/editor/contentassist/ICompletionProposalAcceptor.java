/*
 * Stand-in for the Xtext editor (UI) interface of this name, which is not served: what takes the
 * proposals that a proposal provider's hooks make. The providers here make none.
 */
package org.eclipse.xtext.ui.editor.contentassist;

public interface ICompletionProposalAcceptor {
}
