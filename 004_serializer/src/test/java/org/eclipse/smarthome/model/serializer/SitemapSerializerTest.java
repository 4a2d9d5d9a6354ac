/*
 * Checks that the sitemap serializer writes text the parser accepts back. A parsed sitemap
 * round-trips character for character, and after its model is edited it keeps the keywords it was
 * written with. A sitemap built through SitemapFactory serializes to text that parses to an equal
 * model. Parsing and serializing share one Guice injector from the standalone setup, and parse
 * fails the test on any error before returning the root.
 */
package org.eclipse.smarthome.model.serializer;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.smarthome.model.SitemapStandaloneSetup;
import org.eclipse.smarthome.model.sitemap.Sitemap;
import org.eclipse.smarthome.model.sitemap.SitemapFactory;
import org.eclipse.smarthome.model.sitemap.Widget;
import org.eclipse.xtext.resource.XtextResourceSet;
import org.eclipse.xtext.serializer.ISerializer;
import org.junit.Test;

import com.google.inject.Injector;

public class SitemapSerializerTest {
    /**
     * Twelve top-level widgets (Floor, Cam, Plan, Empty, Temp, Color, Other, Names, Where, Mode,
     * Target, Page), with the exact spacing and line breaks the round trip must reproduce.
     */
    private static final String TEXT = "sitemap home label \"Home\" {\n"
            + "  Group Floor \"Floor\" { Switch Lamp \"Lamp\" Slider Dimmer \"Dimmer\" }\n"
            + "  Image Cam \"Cam\" { Video Stream \"Stream\" }\n"
            + "  Image Plan \"Plan\" Group Empty \"Empty\"\n"
            + "  Chart Temp \"Temp\" Colorpicker Color \"Color\" Default Other \"Other\"\n"
            + "  List Names \"Names\" Mapview Where \"Where\" Selection Mode \"Mode\"\n"
            + "  Setpoint Target \"Target\" Webview Page \"Page\"\n"
            + "}";

    private final Injector injector = new SitemapStandaloneSetup().createInjectorAndDoEMFRegistration();
    private final ISerializer serializer = injector.getInstance(ISerializer.class);

    private Sitemap parse(String text) throws IOException {
        XtextResourceSet set = injector.getInstance(XtextResourceSet.class);
        // The name is built from the text's hash so each text gets its own resource, and the
        // .sitemap extension selects the sitemap language.
        Resource resource = set.createResource(URI.createURI("test" + text.hashCode() + ".sitemap"));
        resource.load(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), Collections.emptyMap());
        // Any parse or linking error fails here, before the root is cast to Sitemap.
        assertEquals(Collections.emptyList(), resource.getErrors());
        return (Sitemap) resource.getContents().get(0);
    }

    @Test
    public void parsedSitemapSerializesBackWithTheKeywordsItWasWrittenWith() throws IOException {
        Sitemap sitemap = parse(TEXT);
        assertEquals(12, sitemap.getChildren().size());
        // Equality with TEXT means spacing and line breaks came back unchanged as well as content.
        assertEquals(TEXT, serializer.serialize(sitemap));

        // the ambiguous keyword written is the one parsed, also once the model has changed
        sitemap.getChildren().get(2).setLabel("Ground plan");
        // Child 2 is Image Plan, relabelled above. Child 0's second child is Slider Dimmer, whose
        // item is renamed here.
        sitemap.getChildren().get(0).getChildren().get(1).setItem("Dim");
        String changed = serializer.serialize(sitemap);
        assertTrue(changed, changed.contains("Image Plan \"Ground plan\""));
        assertTrue(changed, changed.contains("Slider Dim \"Dimmer\""));
        assertTrue(changed, changed.contains("Group Floor"));
        // The edited text must also parse back into a model equal to the edited one.
        assertTrue(EcoreUtil.equals(sitemap, parse(changed)));
    }

    @Test
    public void sitemapBuiltInCodeSerializesToTextThatParsesBackEqual() throws IOException {
        SitemapFactory factory = SitemapFactory.eINSTANCE;
        // Built without any parse behind it, so the serializer picks keywords on its own; only
        // equality after re-parsing is checked, not the exact text.
        Sitemap sitemap = factory.createSitemap();
        sitemap.setName("built");
        Widget group = factory.createWidget();
        group.setItem("Floor");
        group.setLabel("Floor");
        Widget lamp = factory.createWidget();
        lamp.setItem("Lamp");
        lamp.setLabel("Lamp");
        group.getChildren().add(lamp);
        sitemap.getChildren().add(group);

        String text = serializer.serialize(sitemap);
        assertTrue(EcoreUtil.equals(sitemap, parse(text)));
    }
}
