package org.eclipse.smarthome.model;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.xtext.resource.XtextResourceSet;
import org.eclipse.xtext.serializer.ISerializer;

import com.google.inject.Injector;

/**
 * Does a host's part: reads the sitemap file given as argument and writes its model, serialized,
 * to standard output.
 */
public class SitemapSerializerExample {
    public static void main(String[] args) {
        Injector injector = new SitemapStandaloneSetup().createInjectorAndDoEMFRegistration();
        XtextResourceSet resourceSet = injector.getInstance(XtextResourceSet.class);
        Resource resource = resourceSet.getResource(URI.createFileURI(args[0]), true);
        if (!resource.getErrors().isEmpty()) {
            resource.getErrors().forEach(e -> System.err.println(e.getLine() + ": " + e.getMessage()));
            System.exit(1);
        }
        System.out.println(injector.getInstance(ISerializer.class).serialize(resource.getContents().get(0)));
    }
}
