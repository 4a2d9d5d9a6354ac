/*
 * Stand-in for the Xtext editor (UI) class of this name, which is not served: where the editor
 * asks for proposals, here only the model object at the cursor.
 */
package org.eclipse.xtext.ui.editor.contentassist;

import org.eclipse.emf.ecore.EObject;

public class ContentAssistContext {
    private final EObject currentModel;

    public ContentAssistContext(EObject currentModel) {
        this.currentModel = currentModel;
    }

    public EObject getCurrentModel() {
        return currentModel;
    }
}
