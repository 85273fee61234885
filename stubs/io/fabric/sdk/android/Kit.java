// Stand-in for Fabric's Kit: base type of the kits handed to Fabric.Builder.
package io.fabric.sdk.android;

public abstract class Kit {
    public abstract String getIdentifier();
}
