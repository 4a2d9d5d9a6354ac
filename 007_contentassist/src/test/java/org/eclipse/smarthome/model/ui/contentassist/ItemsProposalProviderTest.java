/*
 * Checks that the completion methods for the ModelItem and ModelGroupItem assignments hand over to
 * the rule hooks. An anonymous subclass of the provider overrides the ID, STRING and ModelBinding
 * hooks so that each call only records the hook's name. Each test calls assignment completions and
 * compares the recorded names with the expected sequence. The model, context and acceptor are
 * shared fields that record checks on every call.
 */
package org.eclipse.smarthome.model.ui.contentassist;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.Assignment;
import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.Grammar;
import org.eclipse.xtext.GrammarUtil;
import org.eclipse.xtext.RuleCall;
import org.eclipse.xtext.ui.editor.contentassist.ContentAssistContext;
import org.eclipse.xtext.ui.editor.contentassist.ICompletionProposalAcceptor;
import org.junit.Test;

public class ItemsProposalProviderTest {
    /**
     * Loaded once per class; every assignment lookup searches the rules of this grammar.
     */
    private static final Grammar GRAMMAR = ItemsContentAssistExample.loadGrammar();

    private final List<String> hooks = new ArrayList<>();
    private final EObject model = GRAMMAR;
    private final ContentAssistContext context = new ContentAssistContext(model);
    private final ICompletionProposalAcceptor acceptor = new ICompletionProposalAcceptor() {
    };

    private final ItemsProposalProvider provider = new ItemsProposalProvider() {
        @Override
        public void complete_ID(EObject m, RuleCall ruleCall, ContentAssistContext c, ICompletionProposalAcceptor a) {
            record("ID", m, c, a);
        }

        @Override
        public void complete_STRING(EObject m, RuleCall ruleCall, ContentAssistContext c,
                ICompletionProposalAcceptor a) {
            record("STRING", m, c, a);
        }

        @Override
        public void complete_ModelBinding(EObject m, RuleCall ruleCall, ContentAssistContext c,
                ICompletionProposalAcceptor a) {
            record("ModelBinding", m, c, a);
        }
    };

    /**
     * Fails the test if a hook receives objects other than the shared model, context and acceptor
     * the completion method was called with, so the arguments must pass through unchanged.
     */
    private void record(String hook, EObject m, ContentAssistContext c, ICompletionProposalAcceptor a) {
        assertEquals(model, m);
        assertEquals(context, c);
        assertEquals(acceptor, a);
        hooks.add(hook);
    }

    /**
     * Returns the first Assignment inside the named rule whose feature equals the given name;
     * get() throws NoSuchElementException if the rule has no such assignment.
     */
    private Assignment assignment(String rule, String feature) {
        return EcoreUtil2.getAllContentsOfType(GrammarUtil.findRuleForName(GRAMMAR, rule), Assignment.class).stream()
                .filter(a -> a.getFeature().equals(feature)).findFirst().get();
    }

    @Test
    public void plainAssignmentReachesTheHookOfItsRule() {
        provider.completeModelItem_Bindings(model, assignment("ModelItem", "bindings"), context, acceptor);
        provider.completeModelItem_Name(model, assignment("ModelItem", "name"), context, acceptor);
        // The list follows call order: bindings reaches the ModelBinding hook, then name reaches
        // the ID hook.
        assertEquals(List.of("ModelBinding", "ID"), hooks);
    }

    @Test
    public void assignmentsWithAlternativesReachBothHooks() {
        provider.completeModelItem_Icon(model, assignment("ModelItem", "icon"), context, acceptor);
        provider.completeModelItem_Tags(model, assignment("ModelItem", "tags"), context, acceptor);
        provider.completeModelGroupItem_Args(model, assignment("ModelGroupItem", "args"), context, acceptor);
        // Each of the three assignments calls ID before STRING, so the pairs repeat in call order.
        assertEquals(List.of("ID", "STRING", "ID", "STRING", "ID", "STRING"), hooks);
    }
}
