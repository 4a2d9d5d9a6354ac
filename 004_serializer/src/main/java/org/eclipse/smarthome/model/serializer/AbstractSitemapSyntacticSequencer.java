/*
 * Resolves ambiguous keyword choices while the sitemap model is serialized back to text. Guice
 * calls init after construction, and init turns the grammar access into three alias values, each
 * an either-or choice of widget keywords; these must exist before any emission happens. For every
 * transition that the grammar analysis marks ambiguous, emitUnassignedTokens gathers the parse
 * nodes lying between the two positions, compares the ambiguity with each alias, and hands the
 * matching nodes to the corresponding emit_ hook. Every hook, and the fallback for any other
 * ambiguity, accepts those nodes unchanged, so a subclass can override a hook to choose a keyword
 * itself.
 */
package org.eclipse.smarthome.model.serializer;

import com.google.inject.Inject;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.smarthome.model.services.SitemapGrammarAccess;
import org.eclipse.xtext.IGrammarAccess;
import org.eclipse.xtext.RuleCall;
import org.eclipse.xtext.nodemodel.INode;
import org.eclipse.xtext.serializer.analysis.GrammarAlias.AbstractElementAlias;
import org.eclipse.xtext.serializer.analysis.GrammarAlias.AlternativeAlias;
import org.eclipse.xtext.serializer.analysis.GrammarAlias.TokenAlias;
import org.eclipse.xtext.serializer.analysis.ISyntacticSequencerPDAProvider.ISynNavigable;
import org.eclipse.xtext.serializer.analysis.ISyntacticSequencerPDAProvider.ISynTransition;
import org.eclipse.xtext.serializer.sequencer.AbstractSyntacticSequencer;

/**
 * Silences every compiler warning for the whole class.
 */
@SuppressWarnings("all")
public abstract class AbstractSitemapSyntacticSequencer extends AbstractSyntacticSequencer {

	/**
	 * Sitemap-specific grammar access, set only by init through a cast; it supplies the keyword
	 * elements the aliases are built from.
	 */
	protected SitemapGrammarAccess grammarAccess;
	/**
	 * Choice of exactly one of 13 widget keywords, Chart through Webview, including Group and
	 * Image.
	 */
	protected AbstractElementAlias match_Chart_Colorpicker_Default_Group_Image_List_Mapview_Selection_Setpoint_Slider_Switch_Video_Webview_ChartKeyword_0_or_ColorpickerKeyword_0_or_DefaultKeyword_0_or_GroupKeyword_0_or_ImageKeyword_0_or_ListKeyword_0_or_MapviewKeyword_0_or_SelectionKeyword_0_or_SetpointKeyword_0_or_SliderKeyword_0_or_SwitchKeyword_0_or_VideoKeyword_0_or_WebviewKeyword_0;
	/**
	 * The same choice without Group and Image, 11 keywords in all; equals in emitUnassignedTokens
	 * tells it apart from the 13-keyword alias by its members alone.
	 */
	protected AbstractElementAlias match_Chart_Colorpicker_Default_List_Mapview_Selection_Setpoint_Slider_Switch_Video_Webview_ChartKeyword_0_or_ColorpickerKeyword_0_or_DefaultKeyword_0_or_ListKeyword_0_or_MapviewKeyword_0_or_SelectionKeyword_0_or_SetpointKeyword_0_or_SliderKeyword_0_or_SwitchKeyword_0_or_VideoKeyword_0_or_WebviewKeyword_0;
	/**
	 * Choice between just the Group and Image keywords.
	 */
	protected AbstractElementAlias match_Group_Image_GroupKeyword_0_or_ImageKeyword_0;
	
	/**
	 * Guice calls this injected method after construction, so the fields above stay null until it
	 * runs, and emitUnassignedTokens relies on them being set.
	 */
	@Inject
	protected void init(IGrammarAccess access) {
		// The cast throws ClassCastException if the bound grammar access is not the sitemap one.
		grammarAccess = (SitemapGrammarAccess) access;
		// Both false flags mark the alternative and each keyword token as neither optional nor
		// repeated, so exactly one keyword must appear.
		match_Chart_Colorpicker_Default_Group_Image_List_Mapview_Selection_Setpoint_Slider_Switch_Video_Webview_ChartKeyword_0_or_ColorpickerKeyword_0_or_DefaultKeyword_0_or_GroupKeyword_0_or_ImageKeyword_0_or_ListKeyword_0_or_MapviewKeyword_0_or_SelectionKeyword_0_or_SetpointKeyword_0_or_SliderKeyword_0_or_SwitchKeyword_0_or_VideoKeyword_0_or_WebviewKeyword_0 = new AlternativeAlias(false, false, new TokenAlias(false, false, grammarAccess.getChartAccess().getChartKeyword_0()), new TokenAlias(false, false, grammarAccess.getColorpickerAccess().getColorpickerKeyword_0()), new TokenAlias(false, false, grammarAccess.getDefaultAccess().getDefaultKeyword_0()), new TokenAlias(false, false, grammarAccess.getGroupAccess().getGroupKeyword_0()), new TokenAlias(false, false, grammarAccess.getImageAccess().getImageKeyword_0()), new TokenAlias(false, false, grammarAccess.getListAccess().getListKeyword_0()), new TokenAlias(false, false, grammarAccess.getMapviewAccess().getMapviewKeyword_0()), new TokenAlias(false, false, grammarAccess.getSelectionAccess().getSelectionKeyword_0()), new TokenAlias(false, false, grammarAccess.getSetpointAccess().getSetpointKeyword_0()), new TokenAlias(false, false, grammarAccess.getSliderAccess().getSliderKeyword_0()), new TokenAlias(false, false, grammarAccess.getSwitchAccess().getSwitchKeyword_0()), new TokenAlias(false, false, grammarAccess.getVideoAccess().getVideoKeyword_0()), new TokenAlias(false, false, grammarAccess.getWebviewAccess().getWebviewKeyword_0()));
		match_Chart_Colorpicker_Default_List_Mapview_Selection_Setpoint_Slider_Switch_Video_Webview_ChartKeyword_0_or_ColorpickerKeyword_0_or_DefaultKeyword_0_or_ListKeyword_0_or_MapviewKeyword_0_or_SelectionKeyword_0_or_SetpointKeyword_0_or_SliderKeyword_0_or_SwitchKeyword_0_or_VideoKeyword_0_or_WebviewKeyword_0 = new AlternativeAlias(false, false, new TokenAlias(false, false, grammarAccess.getChartAccess().getChartKeyword_0()), new TokenAlias(false, false, grammarAccess.getColorpickerAccess().getColorpickerKeyword_0()), new TokenAlias(false, false, grammarAccess.getDefaultAccess().getDefaultKeyword_0()), new TokenAlias(false, false, grammarAccess.getListAccess().getListKeyword_0()), new TokenAlias(false, false, grammarAccess.getMapviewAccess().getMapviewKeyword_0()), new TokenAlias(false, false, grammarAccess.getSelectionAccess().getSelectionKeyword_0()), new TokenAlias(false, false, grammarAccess.getSetpointAccess().getSetpointKeyword_0()), new TokenAlias(false, false, grammarAccess.getSliderAccess().getSliderKeyword_0()), new TokenAlias(false, false, grammarAccess.getSwitchAccess().getSwitchKeyword_0()), new TokenAlias(false, false, grammarAccess.getVideoAccess().getVideoKeyword_0()), new TokenAlias(false, false, grammarAccess.getWebviewAccess().getWebviewKeyword_0()));
		// Built from the same keyword elements as the two larger aliases, so only the set of
		// members distinguishes the three.
		match_Group_Image_GroupKeyword_0_or_ImageKeyword_0 = new AlternativeAlias(false, false, new TokenAlias(false, false, grammarAccess.getGroupAccess().getGroupKeyword_0()), new TokenAlias(false, false, grammarAccess.getImageAccess().getImageKeyword_0()));
	}
	
	/**
	 * Supplies the text for a rule call that is not assigned to any feature; returning an empty
	 * string writes nothing for such calls.
	 */
	@Override
	protected String getUnassignedRuleCallToken(EObject semanticObject, RuleCall ruleCall, INode node) {
		return "";
	}
	
	
	/**
	 * Called by the base sequencer for each transition between semantic elements, to write the
	 * keywords that carry no model value.
	 */
	@Override
	protected void emitUnassignedTokens(EObject semanticObject, ISynTransition transition, INode fromNode, INode toNode) {
		// Nothing to resolve here, so node collection is skipped when the transition can only be
		// written one way.
		if (transition.getAmbiguousSyntaxes().isEmpty()) return;
		// Nodes of the existing parse tree between the two positions; when the model came from
		// parsed text, this lets the original keyword be kept.
		List<INode> transitionNodes = collectNodes(fromNode, toNode);
		for (AbstractElementAlias syntax : transition.getAmbiguousSyntaxes()) {
			// Keeps only the nodes that belong to this particular ambiguous element.
			List<INode> syntaxNodes = getNodesFor(transitionNodes, syntax);
			// Aliases compare by structure, so an ambiguity listing just Group or Image matches
			// only the third branch; an ambiguity matching none of the three falls through to
			// plain acceptNodes.
			if(match_Chart_Colorpicker_Default_Group_Image_List_Mapview_Selection_Setpoint_Slider_Switch_Video_Webview_ChartKeyword_0_or_ColorpickerKeyword_0_or_DefaultKeyword_0_or_GroupKeyword_0_or_ImageKeyword_0_or_ListKeyword_0_or_MapviewKeyword_0_or_SelectionKeyword_0_or_SetpointKeyword_0_or_SliderKeyword_0_or_SwitchKeyword_0_or_VideoKeyword_0_or_WebviewKeyword_0.equals(syntax))
				emit_Chart_Colorpicker_Default_Group_Image_List_Mapview_Selection_Setpoint_Slider_Switch_Video_Webview_ChartKeyword_0_or_ColorpickerKeyword_0_or_DefaultKeyword_0_or_GroupKeyword_0_or_ImageKeyword_0_or_ListKeyword_0_or_MapviewKeyword_0_or_SelectionKeyword_0_or_SetpointKeyword_0_or_SliderKeyword_0_or_SwitchKeyword_0_or_VideoKeyword_0_or_WebviewKeyword_0(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_Chart_Colorpicker_Default_List_Mapview_Selection_Setpoint_Slider_Switch_Video_Webview_ChartKeyword_0_or_ColorpickerKeyword_0_or_DefaultKeyword_0_or_ListKeyword_0_or_MapviewKeyword_0_or_SelectionKeyword_0_or_SetpointKeyword_0_or_SliderKeyword_0_or_SwitchKeyword_0_or_VideoKeyword_0_or_WebviewKeyword_0.equals(syntax))
				emit_Chart_Colorpicker_Default_List_Mapview_Selection_Setpoint_Slider_Switch_Video_Webview_ChartKeyword_0_or_ColorpickerKeyword_0_or_DefaultKeyword_0_or_ListKeyword_0_or_MapviewKeyword_0_or_SelectionKeyword_0_or_SetpointKeyword_0_or_SliderKeyword_0_or_SwitchKeyword_0_or_VideoKeyword_0_or_WebviewKeyword_0(semanticObject, getLastNavigableState(), syntaxNodes);
			else if(match_Group_Image_GroupKeyword_0_or_ImageKeyword_0.equals(syntax))
				emit_Group_Image_GroupKeyword_0_or_ImageKeyword_0(semanticObject, getLastNavigableState(), syntaxNodes);
			else acceptNodes(getLastNavigableState(), syntaxNodes);
		}
	}

	/**
	 * <pre>
	 * Ambiguous syntax:
	 *     (
	 *         'Chart' | 
	 *         'Colorpicker' | 
	 *         'Default' | 
	 *         'Group' | 
	 *         'Image' | 
	 *         'List' | 
	 *         'Mapview' | 
	 *         'Selection' | 
	 *         'Setpoint' | 
	 *         'Slider' | 
	 *         'Switch' | 
	 *         'Video' | 
	 *         'Webview'
	 *     )
	 * </pre>
	 */
	protected void emit_Chart_Colorpicker_Default_Group_Image_List_Mapview_Selection_Setpoint_Slider_Switch_Video_Webview_ChartKeyword_0_or_ColorpickerKeyword_0_or_DefaultKeyword_0_or_GroupKeyword_0_or_ImageKeyword_0_or_ListKeyword_0_or_MapviewKeyword_0_or_SelectionKeyword_0_or_SetpointKeyword_0_or_SliderKeyword_0_or_SwitchKeyword_0_or_VideoKeyword_0_or_WebviewKeyword_0(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		// Default behaviour passes through whatever nodes were found; a subclass can override this
		// to force one of the 13 keywords.
		acceptNodes(transition, nodes);
	}
	
	/**
	 * <pre>
	 * Ambiguous syntax:
	 *     (
	 *         'Chart' | 
	 *         'Colorpicker' | 
	 *         'Default' | 
	 *         'List' | 
	 *         'Mapview' | 
	 *         'Selection' | 
	 *         'Setpoint' | 
	 *         'Slider' | 
	 *         'Switch' | 
	 *         'Video' | 
	 *         'Webview'
	 *     )
	 * </pre>
	 */
	protected void emit_Chart_Colorpicker_Default_List_Mapview_Selection_Setpoint_Slider_Switch_Video_Webview_ChartKeyword_0_or_ColorpickerKeyword_0_or_DefaultKeyword_0_or_ListKeyword_0_or_MapviewKeyword_0_or_SelectionKeyword_0_or_SetpointKeyword_0_or_SliderKeyword_0_or_SwitchKeyword_0_or_VideoKeyword_0_or_WebviewKeyword_0(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		// Same pass-through for the 11-keyword choice; overriding here affects only ambiguities
		// without Group and Image.
		acceptNodes(transition, nodes);
	}
	
	/**
	 * <pre>
	 * Ambiguous syntax:
	 *     (
	 *         'Group' | 
	 *         'Image'
	 *     )
	 * </pre>
	 */
	protected void emit_Group_Image_GroupKeyword_0_or_ImageKeyword_0(EObject semanticObject, ISynNavigable transition, List<INode> nodes) {
		// Same pass-through for the Group-or-Image choice.
		acceptNodes(transition, nodes);
	}
	
	
}
