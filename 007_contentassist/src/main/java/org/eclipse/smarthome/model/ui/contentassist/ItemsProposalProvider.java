package org.eclipse.smarthome.model.ui.contentassist;

/**
 * The items editor's proposal provider; it proposes what the generated hooks propose.
 */
public class ItemsProposalProvider extends AbstractItemsProposalProvider {
}
