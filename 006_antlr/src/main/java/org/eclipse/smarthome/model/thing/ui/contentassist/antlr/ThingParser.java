/*
 * Adapts the generated internal parser for the Thing grammar to Xtext content assist. createParser
 * builds that internal parser and hands it the grammar access. getFollowElements runs it from the
 * whole-model entry rule and returns the follow elements it collected. getRuleName maps grammar
 * elements to the internal parser's rule names through a table built on first use. All three rely
 * on the same grammar access field, so it must be injected or set before any of them runs.
 */
package org.eclipse.smarthome.model.thing.ui.contentassist.antlr;

import com.google.inject.Inject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.antlr.runtime.RecognitionException;
import org.eclipse.smarthome.model.thing.services.ThingGrammarAccess;
import org.eclipse.xtext.AbstractElement;
import org.eclipse.xtext.ui.editor.contentassist.antlr.AbstractContentAssistParser;
import org.eclipse.xtext.ui.editor.contentassist.antlr.FollowElement;
import org.eclipse.xtext.ui.editor.contentassist.antlr.internal.AbstractInternalContentAssistParser;

public class ThingParser extends AbstractContentAssistParser {
	
	/**
	 * Injected by Guice and also settable through setGrammarAccess; every grammar element used as
	 * a map key below comes from this object.
	 */
	@Inject
	private ThingGrammarAccess grammarAccess;
	
	/**
	 * Stays null until the first getRuleName call fills it; later calls reuse the same map.
	 */
	private Map<AbstractElement, String> nameMappings;
	
	@Override
	protected org.eclipse.smarthome.model.thing.ui.contentassist.antlr.internal.InternalThingParser createParser() {
		// Each call yields a new internal parser holding this object's grammar access at the
		// moment of the call, so a later setGrammarAccess affects only parsers created afterwards.
		org.eclipse.smarthome.model.thing.ui.contentassist.antlr.internal.InternalThingParser result = new org.eclipse.smarthome.model.thing.ui.contentassist.antlr.internal.InternalThingParser(null);
		result.setGrammarAccess(grammarAccess);
		return result;
	}
	
	/**
	 * Returns the internal parser's rule name for a grammar element, looking it up in a table of
	 * elements obtained from the grammar access.
	 */
	protected String getRuleName(AbstractElement element) {
		if (nameMappings == null) {
			// Anonymous HashMap subclass whose instance initializer fills the table; every entry
			// calls grammarAccess, so a null grammar access makes the first call throw
			// NullPointerException.
			nameMappings = new HashMap<AbstractElement, String>() {
				// HashMap is Serializable, so the anonymous subclass declares its own version id.
				private static final long serialVersionUID = 1L;
				{
					put(grammarAccess.getThingModelAccess().getThingsAlternatives_0(), "rule__ThingModel__ThingsAlternatives_0");
					put(grammarAccess.getModelPropertyContainerAccess().getAlternatives(), "rule__ModelPropertyContainer__Alternatives");
					put(grammarAccess.getModelBridgeAccess().getAlternatives_2(), "rule__ModelBridge__Alternatives_2");
					put(grammarAccess.getModelBridgeAccess().getThingsAlternatives_6_2_0(), "rule__ModelBridge__ThingsAlternatives_6_2_0");
					put(grammarAccess.getModelThingAccess().getAlternatives_1(), "rule__ModelThing__Alternatives_1");
					put(grammarAccess.getModelChannelAccess().getAlternatives_0(), "rule__ModelChannel__Alternatives_0");
					put(grammarAccess.getModelChannelAccess().getChannelKindAlternatives_0_0_0_0(), "rule__ModelChannel__ChannelKindAlternatives_0_0_0_0");
					put(grammarAccess.getModelItemTypeAccess().getAlternatives(), "rule__ModelItemType__Alternatives");
					put(grammarAccess.getValueTypeAccess().getAlternatives(), "rule__ValueType__Alternatives");
					put(grammarAccess.getBOOLEANAccess().getAlternatives(), "rule__BOOLEAN__Alternatives");
					// Group entries name the rule for the group's first part, hence the __0
					// suffix: getGroup_5 of ModelBridge yields rule__ModelBridge__Group_5__0.
					put(grammarAccess.getModelBridgeAccess().getGroup(), "rule__ModelBridge__Group__0");
					put(grammarAccess.getModelBridgeAccess().getGroup_2_1(), "rule__ModelBridge__Group_2_1__0");
					put(grammarAccess.getModelBridgeAccess().getGroup_4(), "rule__ModelBridge__Group_4__0");
					put(grammarAccess.getModelBridgeAccess().getGroup_5(), "rule__ModelBridge__Group_5__0");
					put(grammarAccess.getModelBridgeAccess().getGroup_5_2(), "rule__ModelBridge__Group_5_2__0");
					put(grammarAccess.getModelBridgeAccess().getGroup_6(), "rule__ModelBridge__Group_6__0");
					put(grammarAccess.getModelThingAccess().getGroup(), "rule__ModelThing__Group__0");
					put(grammarAccess.getModelThingAccess().getGroup_1_1(), "rule__ModelThing__Group_1_1__0");
					put(grammarAccess.getModelThingAccess().getGroup_3(), "rule__ModelThing__Group_3__0");
					put(grammarAccess.getModelThingAccess().getGroup_4(), "rule__ModelThing__Group_4__0");
					put(grammarAccess.getModelThingAccess().getGroup_5(), "rule__ModelThing__Group_5__0");
					put(grammarAccess.getModelThingAccess().getGroup_5_2(), "rule__ModelThing__Group_5_2__0");
					put(grammarAccess.getModelThingAccess().getGroup_6(), "rule__ModelThing__Group_6__0");
					put(grammarAccess.getModelChannelAccess().getGroup(), "rule__ModelChannel__Group__0");
					put(grammarAccess.getModelChannelAccess().getGroup_0_0(), "rule__ModelChannel__Group_0_0__0");
					put(grammarAccess.getModelChannelAccess().getGroup_0_1(), "rule__ModelChannel__Group_0_1__0");
					put(grammarAccess.getModelChannelAccess().getGroup_4(), "rule__ModelChannel__Group_4__0");
					put(grammarAccess.getModelChannelAccess().getGroup_4_2(), "rule__ModelChannel__Group_4_2__0");
					put(grammarAccess.getModelPropertyAccess().getGroup(), "rule__ModelProperty__Group__0");
					put(grammarAccess.getCHANNEL_IDAccess().getGroup(), "rule__CHANNEL_ID__Group__0");
					put(grammarAccess.getCHANNEL_IDAccess().getGroup_1(), "rule__CHANNEL_ID__Group_1__0");
					put(grammarAccess.getUIDAccess().getGroup(), "rule__UID__Group__0");
					put(grammarAccess.getUIDAccess().getGroup_5(), "rule__UID__Group_5__0");
					put(grammarAccess.getNUMBERAccess().getGroup(), "rule__NUMBER__Group__0");
					put(grammarAccess.getNUMBERAccess().getGroup_1(), "rule__NUMBER__Group_1__0");
					// Assignment entries carry no part suffix, e.g. getLabelAssignment_2 of
					// ModelThing maps to rule__ModelThing__LabelAssignment_2.
					put(grammarAccess.getThingModelAccess().getThingsAssignment(), "rule__ThingModel__ThingsAssignment");
					put(grammarAccess.getModelBridgeAccess().getBridgeAssignment_1(), "rule__ModelBridge__BridgeAssignment_1");
					put(grammarAccess.getModelBridgeAccess().getIdAssignment_2_0(), "rule__ModelBridge__IdAssignment_2_0");
					put(grammarAccess.getModelBridgeAccess().getThingTypeIdAssignment_2_1_0(), "rule__ModelBridge__ThingTypeIdAssignment_2_1_0");
					put(grammarAccess.getModelBridgeAccess().getThingIdAssignment_2_1_1(), "rule__ModelBridge__ThingIdAssignment_2_1_1");
					put(grammarAccess.getModelBridgeAccess().getLabelAssignment_3(), "rule__ModelBridge__LabelAssignment_3");
					put(grammarAccess.getModelBridgeAccess().getLocationAssignment_4_1(), "rule__ModelBridge__LocationAssignment_4_1");
					put(grammarAccess.getModelBridgeAccess().getPropertiesAssignment_5_1(), "rule__ModelBridge__PropertiesAssignment_5_1");
					put(grammarAccess.getModelBridgeAccess().getPropertiesAssignment_5_2_1(), "rule__ModelBridge__PropertiesAssignment_5_2_1");
					put(grammarAccess.getModelBridgeAccess().getThingsAssignment_6_2(), "rule__ModelBridge__ThingsAssignment_6_2");
					put(grammarAccess.getModelBridgeAccess().getChannelsAssignment_6_4(), "rule__ModelBridge__ChannelsAssignment_6_4");
					put(grammarAccess.getModelThingAccess().getIdAssignment_1_0(), "rule__ModelThing__IdAssignment_1_0");
					put(grammarAccess.getModelThingAccess().getThingTypeIdAssignment_1_1_0(), "rule__ModelThing__ThingTypeIdAssignment_1_1_0");
					put(grammarAccess.getModelThingAccess().getThingIdAssignment_1_1_1(), "rule__ModelThing__ThingIdAssignment_1_1_1");
					put(grammarAccess.getModelThingAccess().getLabelAssignment_2(), "rule__ModelThing__LabelAssignment_2");
					put(grammarAccess.getModelThingAccess().getBridgeUIDAssignment_3_1(), "rule__ModelThing__BridgeUIDAssignment_3_1");
					put(grammarAccess.getModelThingAccess().getLocationAssignment_4_1(), "rule__ModelThing__LocationAssignment_4_1");
					put(grammarAccess.getModelThingAccess().getPropertiesAssignment_5_1(), "rule__ModelThing__PropertiesAssignment_5_1");
					put(grammarAccess.getModelThingAccess().getPropertiesAssignment_5_2_1(), "rule__ModelThing__PropertiesAssignment_5_2_1");
					put(grammarAccess.getModelThingAccess().getChannelsAssignment_6_2(), "rule__ModelThing__ChannelsAssignment_6_2");
					put(grammarAccess.getModelChannelAccess().getChannelKindAssignment_0_0_0(), "rule__ModelChannel__ChannelKindAssignment_0_0_0");
					put(grammarAccess.getModelChannelAccess().getTypeAssignment_0_0_1(), "rule__ModelChannel__TypeAssignment_0_0_1");
					put(grammarAccess.getModelChannelAccess().getChannelTypeAssignment_0_1_1(), "rule__ModelChannel__ChannelTypeAssignment_0_1_1");
					put(grammarAccess.getModelChannelAccess().getIdAssignment_2(), "rule__ModelChannel__IdAssignment_2");
					put(grammarAccess.getModelChannelAccess().getLabelAssignment_3(), "rule__ModelChannel__LabelAssignment_3");
					put(grammarAccess.getModelChannelAccess().getPropertiesAssignment_4_1(), "rule__ModelChannel__PropertiesAssignment_4_1");
					put(grammarAccess.getModelChannelAccess().getPropertiesAssignment_4_2_1(), "rule__ModelChannel__PropertiesAssignment_4_2_1");
					put(grammarAccess.getModelPropertyAccess().getKeyAssignment_0(), "rule__ModelProperty__KeyAssignment_0");
					put(grammarAccess.getModelPropertyAccess().getValueAssignment_2(), "rule__ModelProperty__ValueAssignment_2");
				}
			};
		}
		// Any element not put above gives null, since HashMap.get returns null for a missing key.
		return nameMappings.get(element);
	}
	
	/**
	 * Parses from the start of a Thing model and returns the follow elements the internal parser
	 * gathered during that run.
	 */
	protected Collection<FollowElement> getFollowElements(AbstractInternalContentAssistParser parser) {
		try {
			// The cast assumes the parser came from createParser; any other
			// AbstractInternalContentAssistParser subtype throws ClassCastException here.
			org.eclipse.smarthome.model.thing.ui.contentassist.antlr.internal.InternalThingParser typedParser = (org.eclipse.smarthome.model.thing.ui.contentassist.antlr.internal.InternalThingParser) parser;
			// Runs the top-level rule; the follow elements are read only after it returns, so they
			// reflect the whole run.
			typedParser.entryRuleThingModel();
			return typedParser.getFollowElements();
		} catch(RecognitionException ex) {
			// RecognitionException is checked and this method declares none, so it is rethrown
			// unchecked with the original as its cause.
			throw new RuntimeException(ex);
		}		
	}
	
	/**
	 * Token types hidden from the parser at the start: whitespace plus multi-line and single-line
	 * comments, named by their lexer rule names.
	 */
	protected String[] getInitialHiddenTokens() {
		return new String[] { "RULE_WS", "RULE_ML_COMMENT", "RULE_SL_COMMENT" };
	}
	
	/**
	 * The same instance that createParser passes on and that getRuleName reads its keys from.
	 */
	public ThingGrammarAccess getGrammarAccess() {
		return this.grammarAccess;
	}
	
	/**
	 * Affects only later createParser calls and a table not yet built; once built, the name table
	 * keeps the elements from the old grammar access.
	 */
	public void setGrammarAccess(ThingGrammarAccess grammarAccess) {
		this.grammarAccess = grammarAccess;
	}
}
