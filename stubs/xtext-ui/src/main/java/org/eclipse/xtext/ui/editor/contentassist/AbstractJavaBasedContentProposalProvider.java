/*
 * Stand-in for the Xtext editor (UI) class of this name, which is not served: the base of a
 * proposal provider, which hands a rule call on to the provider's complete_<RuleName> hook.
 */
package org.eclipse.xtext.ui.editor.contentassist;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.RuleCall;

public abstract class AbstractJavaBasedContentProposalProvider {

    public void completeRuleCall(RuleCall ruleCall, ContentAssistContext context,
            ICompletionProposalAcceptor acceptor) {
        invokeMethod("complete_" + ruleCall.getRule().getName(), acceptor, context.getCurrentModel(), ruleCall,
                context);
    }

    /**
     * Calls this provider's public method of the given name with the parameters and the acceptor;
     * a provider without that method is not called.
     */
    protected void invokeMethod(String methodName, ICompletionProposalAcceptor acceptor, EObject model,
            Object element, ContentAssistContext context) {
        for (Method method : getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == 4) {
                try {
                    method.setAccessible(true);
                    method.invoke(this, model, element, context, acceptor);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException) {
                        throw (RuntimeException) e.getCause();
                    }
                    if (e.getCause() instanceof Error) {
                        throw (Error) e.getCause();
                    }
                    throw new IllegalStateException("Cannot call " + methodName, e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot call " + methodName, e);
                }
                return;
            }
        }
    }
}
