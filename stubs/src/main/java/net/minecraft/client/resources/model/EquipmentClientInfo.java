// Stand-in for Minecraft's EquipmentClientInfo: only its layer types.
package net.minecraft.client.resources.model;

public final class EquipmentClientInfo {
    public enum LayerType { HUMANOID, HUMANOID_LEGGINGS }

    private EquipmentClientInfo() {}
}
