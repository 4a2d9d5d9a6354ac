/*
 * Loads the things file named by the first argument through an Xtext resource set from the
 * standalone setup. If the resource has errors, it prints each with its line and exits with status
 * 1; otherwise it walks the ThingModel root. Each thing prints as one line, followed by its
 * properties and channels indented two spaces. A bridge's nested things are printed by the same
 * method one level deeper.
 */
package org.eclipse.smarthome.model.thing;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.smarthome.model.thing.thing.ModelBridge;
import org.eclipse.smarthome.model.thing.thing.ModelThing;
import org.eclipse.smarthome.model.thing.thing.ThingModel;
import org.eclipse.xtext.resource.XtextResourceSet;

/**
 * Does a host's part: parses the things file given as argument and prints its things.
 */
public class ThingModelExample {
    public static void main(String[] args) {
        XtextResourceSet resourceSet = new ThingStandaloneSetup().createInjectorAndDoEMFRegistration()
                .getInstance(XtextResourceSet.class);
        // Passing true loads the file at once, and parse errors are collected on the resource
        // rather than thrown.
        Resource resource = resourceSet.getResource(URI.createFileURI(args[0]), true);
        if (!resource.getErrors().isEmpty()) {
            resource.getErrors().forEach(e -> System.err.println(e.getLine() + ": " + e.getMessage()));
            System.exit(1);
        }
        print(((ThingModel) resource.getContents().get(0)).getThings(), "");
    }

    private static void print(Iterable<ModelThing> things, String indent) {
        for (ModelThing thing : things) {
            // A thing written with a full id prints that id; otherwise its thing type id and thing
            // id are printed, separated by a space.
            System.out.println(indent + (thing instanceof ModelBridge ? "Bridge " : "Thing ")
                    + (thing.getId() != null ? thing.getId() : thing.getThingTypeId() + " " + thing.getThingId())
                    + " label=" + thing.getLabel() + " bridge=" + thing.getBridgeUID() + " location="
                    + thing.getLocation());
            thing.getProperties().forEach(p -> System.out.println(indent + "  property " + p.getKey() + " = "
                    + p.getValue() + " " + p.getValue().get(0).getClass().getSimpleName()));
            thing.getChannels().forEach(c -> System.out.println(indent + "  channel " + c.getId() + " kind="
                    + c.getChannelKind() + " type=" + c.getType() + " channelType=" + c.getChannelType()));
            if (thing instanceof ModelBridge) {
                print(((ModelBridge) thing).getThings(), indent + "  ");
            }
        }
    }
}
