/*
 * Parses a things file holding a bridge with a nested thing and a channel, plus a standalone
 * thing. It checks how the text lands in the generated model: ids, labels, locations, the bridge
 * reference, typed property values and channel fields. It also checks that the package registered
 * by the standalone setup is the ThingPackageImpl singleton under its namespace URI. Finally it
 * checks how ThingModelImpl's thing list behaves when a thing moves into the bridge and when the
 * list is cleared.
 */
package org.eclipse.smarthome.model.thing;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.smarthome.model.thing.thing.ModelBridge;
import org.eclipse.smarthome.model.thing.thing.ModelChannel;
import org.eclipse.smarthome.model.thing.thing.ModelThing;
import org.eclipse.smarthome.model.thing.thing.ThingModel;
import org.eclipse.smarthome.model.thing.thing.ThingPackage;
import org.eclipse.smarthome.model.thing.thing.impl.ThingModelImpl;
import org.eclipse.smarthome.model.thing.thing.impl.ThingPackageImpl;
import org.eclipse.xtext.resource.XtextResourceSet;
import org.junit.Test;

public class ThingModelTest {
    /**
     * host, port and secure cover the three value kinds the converter yields: String, BigDecimal
     * and Boolean. The second thing names its bridge in parentheses and its channel by channel
     * type rather than item type.
     */
    private static final String TEXT = "Bridge hue:bridge:main \"Hue\" @ \"Hall\" [ host=\"hue.local\", port=80, secure=true ] {\n"
            + "  Things: Thing bulb lamp \"Lamp\" [ level=1.5 ]\n"
            + "  Channels: State Switch : power \"Power\"\n"
            + "}\n"
            + "Thing hue:bulb:kitchen \"Kitchen\" (hue:bridge:main) @ \"Kitchen\" {\n"
            + "  Type colorTemp : temp#cold \"Cold\" [ min=2000 ]\n"
            + "}\n";

    @Test
    public void thingsFileBecomesThingModelOfTheFirstCommitsClasses() throws Exception {
        // The setup registers the Thing package in the global EPackage registry, which the
        // registry assertion below depends on.
        XtextResourceSet set = new ThingStandaloneSetup().createInjectorAndDoEMFRegistration()
                .getInstance(XtextResourceSet.class);
        // The .things extension selects the Thing language, and the text is loaded from memory, so
        // no file is needed.
        Resource resource = set.createResource(URI.createURI("home.things"));
        resource.load(new ByteArrayInputStream(TEXT.getBytes(StandardCharsets.UTF_8)), Collections.emptyMap());
        assertEquals(Collections.emptyList(), resource.getErrors());

        ThingModel model = (ThingModel) resource.getContents().get(0);
        assertTrue(model instanceof ThingModelImpl);
        assertTrue(ThingPackage.eINSTANCE instanceof ThingPackageImpl);
        // The registry lookup and init() both return the eINSTANCE object, so only one package
        // instance exists.
        assertSame(ThingPackage.eINSTANCE, EPackage.Registry.INSTANCE.getEPackage("http://www.eclipse.org/smarthome/model/Thing"));
        assertSame(ThingPackage.eINSTANCE, ThingPackageImpl.init());
        assertEquals(2, model.getThings().size());

        ModelBridge bridge = (ModelBridge) model.getThings().get(0);
        assertTrue(bridge.isBridge());
        assertEquals("hue:bridge:main", bridge.getId());
        assertEquals("Hue", bridge.getLabel());
        assertEquals("Hall", bridge.getLocation());
        assertEquals("host", bridge.getProperties().get(0).getKey());
        // Each property value is a list, and the quoted string arrives without its quotes.
        assertEquals(Arrays.asList("hue.local"), bridge.getProperties().get(0).getValue());
        // 80 becomes a BigDecimal and true becomes a Boolean, as produced by the ValueType
        // converter.
        assertEquals(Arrays.asList(new BigDecimal("80")), bridge.getProperties().get(1).getValue());
        assertEquals(Arrays.asList(Boolean.TRUE), bridge.getProperties().get(2).getValue());
        ModelThing lamp = bridge.getThings().get(0);
        // A thing nested in a bridge is read into thingTypeId and thingId instead of a full id.
        assertEquals("bulb", lamp.getThingTypeId());
        assertEquals("lamp", lamp.getThingId());
        assertEquals(Arrays.asList(new BigDecimal("1.5")), lamp.getProperties().get(0).getValue());
        ModelChannel power = bridge.getChannels().get(0);
        // "State Switch : power" yields kind State, item type Switch and id power.
        assertEquals("State", power.getChannelKind());
        assertEquals("Switch", power.getType());
        assertEquals("power", power.getId());
        assertEquals("Power", power.getLabel());

        ModelThing kitchen = model.getThings().get(1);
        assertEquals("hue:bulb:kitchen", kitchen.getId());
        assertEquals("hue:bridge:main", kitchen.getBridgeUID());
        ModelChannel temp = kitchen.getChannels().get(0);
        // With the Type kind, the name before the colon is stored as channelType and type stays
        // null; the # is part of the channel id.
        assertEquals("colorTemp", temp.getChannelType());
        assertNull(temp.getType());
        assertEquals("temp#cold", temp.getId());

        // the first commit's ThingModelImpl: a moved thing leaves its container; an emptied list is unset
        bridge.getThings().add(kitchen);
        // Adding kitchen to the bridge's things moves it out of the model's list, because a
        // contained object has one container; one thing remains.
        assertEquals(1, model.getThings().size());
        assertTrue(model.eIsSet(ThingPackage.Literals.THING_MODEL__THINGS));
        model.getThings().clear();
        // Once cleared, the list counts as unset, so eIsSet reports false just as for a list never
        // filled.
        assertFalse(model.eIsSet(ThingPackage.Literals.THING_MODEL__THINGS));
    }
}
