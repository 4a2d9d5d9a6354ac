/*
 * Loads the Items grammar from the classpath and, for each of its assignments, calls by reflection
 * the ItemsProposalProvider completion method the assignment maps to, printing the method name
 * first. An anonymous provider subclass overrides invokeMethod to print every name that reaches it
 * before passing the call on. Each call gets a null model, the context built with null, and an
 * acceptor with no overrides.
 */
package org.eclipse.smarthome.model.ui.contentassist;

import java.lang.reflect.Method;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.xtext.Assignment;
import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.Grammar;
import org.eclipse.xtext.GrammarUtil;
import org.eclipse.xtext.XtextStandaloneSetup;
import org.eclipse.xtext.resource.XtextResourceSet;
import org.eclipse.xtext.ui.editor.contentassist.ContentAssistContext;
import org.eclipse.xtext.ui.editor.contentassist.ICompletionProposalAcceptor;
import org.eclipse.xtext.util.Strings;

/**
 * Does the editor's part: loads the items grammar and, for each of its assignments, calls the
 * provider's completion method, printing the hooks it is handed on to.
 */
public class ItemsContentAssistExample {

    /**
     * The items grammar, shipped with this module, loaded and linked.
     */
    public static Grammar loadGrammar() {
        // A plain Xtext injector is enough to read a .xtext file, because the grammar is itself
        // written in the Xtext language.
        XtextResourceSet resourceSet = new XtextStandaloneSetup().createInjectorAndDoEMFRegistration()
                .getInstance(XtextResourceSet.class);
        // The grammar is read as a classpath resource, so this module's resources must be on the
        // classpath; the URL's string form gives a URI EMF can open.
        URI uri = URI.createURI(ItemsContentAssistExample.class.getResource("/org/eclipse/smarthome/model/Items.xtext")
                .toString());
        Grammar grammar = (Grammar) resourceSet.getResource(uri, true).getContents().get(0);
        // Resolves every proxy in the grammar up front, so rule and grammar references can be
        // followed without lazy loading later.
        EcoreUtil.resolveAll(grammar);
        return grammar;
    }

    /**
     * The completion method the editor calls for an assignment: complete{Rule}_{Feature}.
     */
    public static String completionMethodName(Assignment assignment) {
        // For example, an assignment to feature name inside a rule Foo gives completeFoo_Name.
        return "complete" + GrammarUtil.containingParserRule(assignment).getName() + "_"
                + Strings.toFirstUpper(assignment.getFeature());
    }

    public static void main(String[] args) throws Exception {
        List<Assignment> assignments = EcoreUtil2.getAllContentsOfType(loadGrammar(), Assignment.class);
        ItemsProposalProvider provider = new ItemsProposalProvider() {
            @Override
            protected void invokeMethod(String methodName, ICompletionProposalAcceptor acceptor, EObject model,
                    Object element, ContentAssistContext context) {
                System.out.println("    -> " + methodName);
                super.invokeMethod(methodName, acceptor, model, element, context);
            }
        };
        ContentAssistContext context = new ContentAssistContext(null);
        ICompletionProposalAcceptor acceptor = new ICompletionProposalAcceptor() {
        };
        for (Assignment assignment : assignments) {
            String name = completionMethodName(assignment);
            // getMethod throws NoSuchMethodException when the provider has no method of this name
            // and signature, which ends main, since it declares throws Exception.
            Method method = ItemsProposalProvider.class.getMethod(name, EObject.class, Assignment.class,
                    ContentAssistContext.class, ICompletionProposalAcceptor.class);
            System.out.println(name);
            // Invoked on the subclass instance, so the overridden invokeMethod prints each name
            // the provider dispatches to during this call.
            method.invoke(provider, null, assignment, context, acceptor);
        }
    }
}
