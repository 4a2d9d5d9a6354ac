/*
 * Builds and registers the Ecore metadata for the thing model: six classes, their string, boolean
 * and object attributes, their containment references, and the supertype links between them. init
 * runs the setup once per loaded class. createPackageContents first allocates every EClass and its
 * features. initializePackageContents then names and types them and sets multiplicities and
 * supertypes. Only after both steps is the package frozen and stored in the global registry under
 * eNS_URI. The get accessors read features back by position in each class's own feature list, so
 * they depend on the creation order in createPackageContents.
 */
package org.eclipse.smarthome.model.thing.thing.impl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.smarthome.model.thing.thing.ModelBridge;
import org.eclipse.smarthome.model.thing.thing.ModelChannel;
import org.eclipse.smarthome.model.thing.thing.ModelProperty;
import org.eclipse.smarthome.model.thing.thing.ModelPropertyContainer;
import org.eclipse.smarthome.model.thing.thing.ModelThing;
import org.eclipse.smarthome.model.thing.thing.ThingFactory;
import org.eclipse.smarthome.model.thing.thing.ThingModel;
import org.eclipse.smarthome.model.thing.thing.ThingPackage;

public class ThingPackageImpl extends EPackageImpl implements ThingPackage {
    /**
     * Each EClass field stays null until createPackageContents runs. Before that, class getters
     * return null and feature getters throw NullPointerException.
     */
    private EClass thingModelEClass = null;
    private EClass modelPropertyContainerEClass = null;
    private EClass modelThingEClass = null;
    private EClass modelChannelEClass = null;
    private EClass modelPropertyEClass = null;
    private EClass modelBridgeEClass = null;

    /**
     * Private, so instances come only from init. It passes the namespace URI and the factory
     * singleton to EPackageImpl.
     */
    private ThingPackageImpl() {
        super(eNS_URI, ThingFactory.eINSTANCE);
    }

    /**
     * Static, so every init call after the first returns the registered package instead of
     * building a second one.
     */
    private static boolean isInited = false;

    public static ThingPackage init() {
        // After the first init the registry holds the frozen package under eNS_URI, so that entry
        // is returned as is.
        if (isInited)
            return (ThingPackage) EPackage.Registry.INSTANCE.getEPackage(eNS_URI);

        // Obtain or create and register package
        ThingPackageImpl theThingPackage = (ThingPackageImpl) (EPackage.Registry.INSTANCE.get(eNS_URI) instanceof ThingPackageImpl
                ? EPackage.Registry.INSTANCE.get(eNS_URI)
                : new ThingPackageImpl());

        // Set before the contents are built, so any init call reached during the build takes the
        // early return.
        isInited = true;

        // Create package meta-data objects
        theThingPackage.createPackageContents();

        // Initialize created meta-data
        theThingPackage.initializePackageContents();

        // Mark meta-data to indicate it can't be changed
        theThingPackage.freeze();

        // Update the registry and return the package
        EPackage.Registry.INSTANCE.put(eNS_URI, theThingPackage);
        // The returned package is already frozen, with all six classes created and initialized.
        return theThingPackage;
    }

    @Override
    public EClass getThingModel() {
        return thingModelEClass;
    }

    @Override
    public EReference getThingModel_Things() {
        // ThingModel has only one feature, things, created first and so found at position 0.
        return (EReference) thingModelEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getModelPropertyContainer() {
        return modelPropertyContainerEClass;
    }

    @Override
    public EAttribute getModelPropertyContainer_Id() {
        // ModelPropertyContainer features sit at positions 0, 1 and 2 as id, label and properties,
        // matching their creation order.
        return (EAttribute) modelPropertyContainerEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getModelPropertyContainer_Label() {
        return (EAttribute) modelPropertyContainerEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EReference getModelPropertyContainer_Properties() {
        return (EReference) modelPropertyContainerEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EClass getModelThing() {
        return modelThingEClass;
    }

    @Override
    public EAttribute getModelThing_ThingTypeId() {
        // getEStructuralFeatures lists only the features declared on ModelThing, not those
        // inherited from ModelPropertyContainer. The indexes therefore run 0 to 4: thingTypeId,
        // thingId, bridgeUID, location, channels.
        return (EAttribute) modelThingEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getModelThing_ThingId() {
        return (EAttribute) modelThingEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getModelThing_BridgeUID() {
        return (EAttribute) modelThingEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getModelThing_Location() {
        return (EAttribute) modelThingEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EReference getModelThing_Channels() {
        return (EReference) modelThingEClass.getEStructuralFeatures().get(4);
    }

    @Override
    public EClass getModelChannel() {
        return modelChannelEClass;
    }

    @Override
    public EAttribute getModelChannel_ChannelKind() {
        // ModelChannel's own features in creation order are channelKind, type and channelType.
        return (EAttribute) modelChannelEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getModelChannel_Type() {
        return (EAttribute) modelChannelEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getModelChannel_ChannelType() {
        return (EAttribute) modelChannelEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EClass getModelProperty() {
        return modelPropertyEClass;
    }

    @Override
    public EAttribute getModelProperty_Key() {
        // ModelProperty's own features are key at position 0 and value at position 1.
        return (EAttribute) modelPropertyEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getModelProperty_Value() {
        return (EAttribute) modelPropertyEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EClass getModelBridge() {
        return modelBridgeEClass;
    }

    @Override
    public EAttribute getModelBridge_Bridge() {
        // ModelBridge declares only bridge and things. Its local indexes restart at 0 even though
        // it inherits from ModelThing.
        return (EAttribute) modelBridgeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getModelBridge_Things() {
        return (EReference) modelBridgeEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public ThingFactory getThingFactory() {
        // The cast holds because the constructor passed ThingFactory.eINSTANCE as the factory.
        return (ThingFactory) getEFactoryInstance();
    }

    /**
     * Guards against a second run, which would append duplicate classes and features and shift the
     * positions the accessors read.
     */
    private boolean isCreated = false;

    public void createPackageContents() {
        if (isCreated)
            return;
        isCreated = true;

        // Create classes and their features; feature ids of subclasses continue after the inherited ones
        thingModelEClass = createEClass(THING_MODEL);
        // Each create call appends to its class's feature list. Reordering these calls changes
        // which feature each get accessor returns.
        createEReference(thingModelEClass, THING_MODEL__THINGS);

        modelPropertyContainerEClass = createEClass(MODEL_PROPERTY_CONTAINER);
        createEAttribute(modelPropertyContainerEClass, MODEL_PROPERTY_CONTAINER__ID);
        createEAttribute(modelPropertyContainerEClass, MODEL_PROPERTY_CONTAINER__LABEL);
        createEReference(modelPropertyContainerEClass, MODEL_PROPERTY_CONTAINER__PROPERTIES);

        modelThingEClass = createEClass(MODEL_THING);
        createEAttribute(modelThingEClass, MODEL_THING__THING_TYPE_ID);
        createEAttribute(modelThingEClass, MODEL_THING__THING_ID);
        createEAttribute(modelThingEClass, MODEL_THING__BRIDGE_UID);
        createEAttribute(modelThingEClass, MODEL_THING__LOCATION);
        createEReference(modelThingEClass, MODEL_THING__CHANNELS);

        modelChannelEClass = createEClass(MODEL_CHANNEL);
        createEAttribute(modelChannelEClass, MODEL_CHANNEL__CHANNEL_KIND);
        createEAttribute(modelChannelEClass, MODEL_CHANNEL__TYPE);
        createEAttribute(modelChannelEClass, MODEL_CHANNEL__CHANNEL_TYPE);

        modelPropertyEClass = createEClass(MODEL_PROPERTY);
        createEAttribute(modelPropertyEClass, MODEL_PROPERTY__KEY);
        createEAttribute(modelPropertyEClass, MODEL_PROPERTY__VALUE);

        modelBridgeEClass = createEClass(MODEL_BRIDGE);
        createEAttribute(modelBridgeEClass, MODEL_BRIDGE__BRIDGE);
        createEReference(modelBridgeEClass, MODEL_BRIDGE__THINGS);
    }

    /**
     * Guards against a second run, which would add each supertype twice and re-initialize frozen
     * features.
     */
    private boolean isInitialized = false;

    public void initializePackageContents() {
        if (isInitialized)
            return;
        isInitialized = true;

        // Initialize package
        setName("thing");
        // The name and prefix are both "thing" and are used when the model is serialized under
        // eNS_URI.
        setNsPrefix("thing");
        setNsURI(eNS_URI);

        // Add supertypes to classes
        modelThingEClass.getESuperTypes().add(this.getModelPropertyContainer());
        // ModelThing (line above) and ModelChannel both inherit id, label and properties from
        // ModelPropertyContainer.
        modelChannelEClass.getESuperTypes().add(this.getModelPropertyContainer());
        // ModelBridge extends ModelThing, so a bridge also has all thing attributes, channels and
        // the container features, plus its own bridge flag and nested things.
        modelBridgeEClass.getESuperTypes().add(this.getModelThing());

        // Initialize classes, features, and operations; add parameters
        initEClass(thingModelEClass, ThingModel.class, "ThingModel", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Bounds 0 and -1 allow any number of things, and IS_COMPOSITE makes the model own them.
        // Because the reference is not unsettable, an empty list counts as unset, which is the
        // rule ThingModelImpl.eIsSet follows.
        initEReference(getThingModel_Things(), this.getModelThing(), null, "things", null, 0, -1, ThingModel.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(modelPropertyContainerEClass, ModelPropertyContainer.class, "ModelPropertyContainer", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // id and label are optional single strings with a null default. !IS_ID keeps id from
        // serving as EMF's object identifier.
        initEAttribute(getModelPropertyContainer_Id(), ecorePackage.getEString(), "id", null, 0, 1,
                ModelPropertyContainer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getModelPropertyContainer_Label(), ecorePackage.getEString(), "label", null, 0, 1,
                ModelPropertyContainer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Many-valued containment: each ModelProperty belongs to exactly one container.
        initEReference(getModelPropertyContainer_Properties(), this.getModelProperty(), null, "properties", null, 0,
                -1, ModelPropertyContainer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(modelThingEClass, ModelThing.class, "ModelThing", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // The four ModelThing attributes are each an optional single string.
        initEAttribute(getModelThing_ThingTypeId(), ecorePackage.getEString(), "thingTypeId", null, 0, 1, ModelThing.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getModelThing_ThingId(), ecorePackage.getEString(), "thingId", null, 0, 1, ModelThing.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getModelThing_BridgeUID(), ecorePackage.getEString(), "bridgeUID", null, 0, 1, ModelThing.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getModelThing_Location(), ecorePackage.getEString(), "location", null, 0, 1, ModelThing.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Channels are owned by their thing in the same way properties are owned by their
        // container.
        initEReference(getModelThing_Channels(), this.getModelChannel(), null, "channels", null, 0, -1, ModelThing.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(modelChannelEClass, ModelChannel.class, "ModelChannel", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getModelChannel_ChannelKind(), ecorePackage.getEString(), "channelKind", null, 0, 1, ModelChannel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getModelChannel_Type(), ecorePackage.getEString(), "type", null, 0, 1, ModelChannel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getModelChannel_ChannelType(), ecorePackage.getEString(), "channelType", null, 0, 1, ModelChannel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(modelPropertyEClass, ModelProperty.class, "ModelProperty", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getModelProperty_Key(), ecorePackage.getEString(), "key", null, 0, 1, ModelProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Unlike the other attributes, value is many-valued, holds arbitrary Java objects and is
        // not unique. A single property can therefore hold an ordered list such as [1, 1].
        initEAttribute(getModelProperty_Value(), ecorePackage.getEJavaObject(), "value", null, 0, -1, ModelProperty.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(modelBridgeEClass, ModelBridge.class, "ModelBridge", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // The bridge flag is a primitive boolean.
        initEAttribute(getModelBridge_Bridge(), ecorePackage.getEBoolean(), "bridge", null, 0, 1, ModelBridge.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Things can be contained either by a ThingModel or by a ModelBridge. Both references are
        // containment, so a thing has only one owner at a time, and adding it to one detaches it
        // from the other.
        initEReference(getModelBridge_Things(), this.getModelThing(), null, "things", null, 0, -1, ModelBridge.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        // Create resource
        createResource(eNS_URI);
    }

}
