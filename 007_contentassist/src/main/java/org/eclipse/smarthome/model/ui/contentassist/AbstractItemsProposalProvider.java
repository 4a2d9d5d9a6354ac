/*
 * Wires Xtext content assist for an items grammar by routing each grammar assignment to the rule
 * it calls. Each completeX_Feature method takes the assignment's terminal and passes it to
 * completeRuleCall from the Xtext base provider, which looks up the complete_ method named after
 * the called rule. Where the terminal is a choice between alternatives, the first and second
 * alternatives are completed in that order. All the complete_ rule hooks here have empty bodies,
 * so no proposals appear until a subclass overrides them or the completeX methods.
 */
package org.eclipse.smarthome.model.ui.contentassist;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.AbstractElement;
import org.eclipse.xtext.Alternatives;
import org.eclipse.xtext.Assignment;
import org.eclipse.xtext.RuleCall;
import org.eclipse.xtext.ui.editor.contentassist.AbstractJavaBasedContentProposalProvider;
import org.eclipse.xtext.ui.editor.contentassist.ContentAssistContext;
import org.eclipse.xtext.ui.editor.contentassist.ICompletionProposalAcceptor;

/**
 * Xtext finds these methods by name, built from the rule and the feature. For example, the Name
 * feature of ModelItem is handled by completeModelItem_Name. Renaming a method breaks that lookup
 * silently, since no error is raised and that position simply gets no proposals. The class is
 * abstract, so a concrete subclass must be registered to supply actual suggestions.
 */
@SuppressWarnings("all")
public abstract class AbstractItemsProposalProvider extends AbstractJavaBasedContentProposalProvider {
  /**
   * The cast needs the assignment's terminal to be a single RuleCall. If the grammar turns this
   * feature into a keyword or a set of alternatives, the cast throws ClassCastException and this
   * method must follow the pattern of completeModelItem_Icon instead.
   */
  public void completeItemModel_Items(final EObject model, final Assignment assignment, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
    AbstractElement _terminal = assignment.getTerminal();
    this.completeRuleCall(((RuleCall) _terminal), context, acceptor);
  }
  
  /**
   * Same single-RuleCall delegation as completeItemModel_Items. The proposals come from whichever
   * complete_ hook matches the rule that Name calls.
   */
  public void completeModelItem_Name(final EObject model, final Assignment assignment, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
    AbstractElement _terminal = assignment.getTerminal();
    this.completeRuleCall(((RuleCall) _terminal), context, acceptor);
  }
  
  public void completeModelItem_Label(final EObject model, final Assignment assignment, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
    AbstractElement _terminal = assignment.getTerminal();
    this.completeRuleCall(((RuleCall) _terminal), context, acceptor);
  }
  
  /**
   * The terminal here is an Alternatives element. Element 0 and element 1 must both be RuleCalls,
   * otherwise the cast fails, and the list must have at least two entries, otherwise get(1) throws
   * IndexOutOfBoundsException. Proposals from the first alternative are offered before those of
   * the second. A third alternative would get no proposals, because only indexes 0 and 1 are read.
   */
  public void completeModelItem_Icon(final EObject model, final Assignment assignment, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
    EList<AbstractElement> _elements = ((Alternatives) assignment.getTerminal()).getElements();
    AbstractElement _get = _elements.get(0);
    this.completeRuleCall(((RuleCall) _get), context, acceptor);
    EList<AbstractElement> _elements_1 = ((Alternatives) assignment.getTerminal()).getElements();
    AbstractElement _get_1 = _elements_1.get(1);
    this.completeRuleCall(((RuleCall) _get_1), context, acceptor);
  }
  
  /**
   * Delegation for Groups uses the same single-RuleCall cast, so it has the same precondition on
   * the grammar shape.
   */
  public void completeModelItem_Groups(final EObject model, final Assignment assignment, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
    AbstractElement _terminal = assignment.getTerminal();
    this.completeRuleCall(((RuleCall) _terminal), context, acceptor);
  }
  
  /**
   * Follows the two-alternative pattern of completeModelItem_Icon, including the requirement of at
   * least two RuleCall elements and the order of first then second.
   */
  public void completeModelItem_Tags(final EObject model, final Assignment assignment, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
    EList<AbstractElement> _elements = ((Alternatives) assignment.getTerminal()).getElements();
    AbstractElement _get = _elements.get(0);
    this.completeRuleCall(((RuleCall) _get), context, acceptor);
    EList<AbstractElement> _elements_1 = ((Alternatives) assignment.getTerminal()).getElements();
    AbstractElement _get_1 = _elements_1.get(1);
    this.completeRuleCall(((RuleCall) _get_1), context, acceptor);
  }
  
  /**
   * The Bindings terminal must be a single RuleCall. The rule it calls decides which complete_
   * hook runs.
   */
  public void completeModelItem_Bindings(final EObject model, final Assignment assignment, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
    AbstractElement _terminal = assignment.getTerminal();
    this.completeRuleCall(((RuleCall) _terminal), context, acceptor);
  }
  
  /**
   * The Type of a group item is completed through its single rule call, separately from
   * completeModelNormalItem_Type.
   */
  public void completeModelGroupItem_Type(final EObject model, final Assignment assignment, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
    AbstractElement _terminal = assignment.getTerminal();
    this.completeRuleCall(((RuleCall) _terminal), context, acceptor);
  }
  
  public void completeModelGroupItem_Function(final EObject model, final Assignment assignment, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
    AbstractElement _terminal = assignment.getTerminal();
    this.completeRuleCall(((RuleCall) _terminal), context, acceptor);
  }
  
  /**
   * Args also has two alternatives, and each is completed in turn. Adding a third alternative to
   * the grammar would need a third call here.
   */
  public void completeModelGroupItem_Args(final EObject model, final Assignment assignment, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
    EList<AbstractElement> _elements = ((Alternatives) assignment.getTerminal()).getElements();
    AbstractElement _get = _elements.get(0);
    this.completeRuleCall(((RuleCall) _get), context, acceptor);
    EList<AbstractElement> _elements_1 = ((Alternatives) assignment.getTerminal()).getElements();
    AbstractElement _get_1 = _elements_1.get(1);
    this.completeRuleCall(((RuleCall) _get_1), context, acceptor);
  }
  
  /**
   * The Type of a normal item has its own completion entry point. Overriding this one does not
   * affect the group item's Type proposals.
   */
  public void completeModelNormalItem_Type(final EObject model, final Assignment assignment, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
    AbstractElement _terminal = assignment.getTerminal();
    this.completeRuleCall(((RuleCall) _terminal), context, acceptor);
  }
  
  /**
   * Type, Configuration and Properties of a binding each delegate through one RuleCall, so each
   * can be overridden independently.
   */
  public void completeModelBinding_Type(final EObject model, final Assignment assignment, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
    AbstractElement _terminal = assignment.getTerminal();
    this.completeRuleCall(((RuleCall) _terminal), context, acceptor);
  }
  
  public void completeModelBinding_Configuration(final EObject model, final Assignment assignment, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
    AbstractElement _terminal = assignment.getTerminal();
    this.completeRuleCall(((RuleCall) _terminal), context, acceptor);
  }
  
  public void completeModelBinding_Properties(final EObject model, final Assignment assignment, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
    AbstractElement _terminal = assignment.getTerminal();
    this.completeRuleCall(((RuleCall) _terminal), context, acceptor);
  }
  
  /**
   * The property Key and Value follow the same delegation, and neither adds proposals itself.
   */
  public void completeModelProperty_Key(final EObject model, final Assignment assignment, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
    AbstractElement _terminal = assignment.getTerminal();
    this.completeRuleCall(((RuleCall) _terminal), context, acceptor);
  }
  
  public void completeModelProperty_Value(final EObject model, final Assignment assignment, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
    AbstractElement _terminal = assignment.getTerminal();
    this.completeRuleCall(((RuleCall) _terminal), context, acceptor);
  }
  
  /**
   * This is the first of the rule-level hooks reached through completeRuleCall. Its empty body
   * contributes nothing, and a subclass overriding it gets the model element, the invoking
   * RuleCall and the acceptor to add proposals to.
   */
  public void complete_ItemModel(final EObject model, final RuleCall ruleCall, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
  }
  
  public void complete_ModelItem(final EObject model, final RuleCall ruleCall, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
  }
  
  public void complete_ModelGroupItem(final EObject model, final RuleCall ruleCall, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
  }
  
  public void complete_ModelGroupFunction(final EObject model, final RuleCall ruleCall, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
  }
  
  public void complete_ModelNormalItem(final EObject model, final RuleCall ruleCall, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
  }
  
  /**
   * The ModelItemType and ValueType hooks are also empty. Suggestions for type names therefore
   * appear only if a subclass fills them in.
   */
  public void complete_ModelItemType(final EObject model, final RuleCall ruleCall, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
  }
  
  public void complete_ModelBinding(final EObject model, final RuleCall ruleCall, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
  }
  
  public void complete_ModelProperty(final EObject model, final RuleCall ruleCall, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
  }
  
  public void complete_ValueType(final EObject model, final RuleCall ruleCall, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
  }
  
  /**
   * The hooks for the terminal rules BOOLEAN, NUMBER, ID and STRING are empty, so typing a literal
   * or identifier produces no proposals by default.
   */
  public void complete_BOOLEAN(final EObject model, final RuleCall ruleCall, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
  }
  
  public void complete_NUMBER(final EObject model, final RuleCall ruleCall, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
  }
  
  public void complete_ID(final EObject model, final RuleCall ruleCall, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
  }
  
  public void complete_STRING(final EObject model, final RuleCall ruleCall, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
  }
  
  /**
   * Comment and whitespace terminals get hooks too, because completeRuleCall can reach any rule.
   * Leaving them empty keeps proposals out of comments and spacing.
   */
  public void complete_ML_COMMENT(final EObject model, final RuleCall ruleCall, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
  }
  
  public void complete_SL_COMMENT(final EObject model, final RuleCall ruleCall, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
  }
  
  public void complete_WS(final EObject model, final RuleCall ruleCall, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
  }
  
  /**
   * The catch-all terminal hook is empty as well, so positions matching ANY_OTHER offer no
   * suggestions.
   */
  public void complete_ANY_OTHER(final EObject model, final RuleCall ruleCall, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
  }
}
