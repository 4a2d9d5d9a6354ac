/*
 * Serializes the semantic content of sitemap models through the inherited sequencer, unchanged.
 */
package org.eclipse.smarthome.model.serializer;

public class SitemapSemanticSequencer extends AbstractSitemapSemanticSequencer {

	
}
