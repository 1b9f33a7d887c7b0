/*
 * Lets another mod add a suppression category without writing its own rule. register builds an id
 * from the addon namespace and path and stores a category with empty contents. The rule it
 * installs suppresses only when the context's action is one of the given actions and matchesTarget
 * ties the item or subject to the target namespace.
 */
package dev.gartanix.antimagick.api;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.OwnableEntity;

public final class AddonCategoryRegistrar {
    /**
     * The translation key takes the form "category.<addonNamespace>.<path>". Registering the same
     * namespace and path twice throws IllegalStateException from the profile registry.
     */
    public static ResourceLocation register(String addonNamespace,
            String path, String targetNamespace,
            SuppressionAction... actions) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(
                addonNamespace, path);
        // Set.of throws if an action is passed twice or is null. If no actions are passed, the set
        // is empty and the rule never suppresses.
        Set<SuppressionAction> allowed = Set.of(actions);
        SuppressionCategoryRegistry.register(new SuppressionCategory(id,
                        "category." + addonNamespace + "." + path,
                        CategoryContents.empty()),
                context -> allowed.contains(context.action())
                        && matchesTarget(context, targetNamespace));
        return id;
    }

    /**
     * The item is checked first. With target "foo", a non-empty foo:wand item matches whatever the
     * subject is; otherwise the subject's entity-type namespace must be "foo".
     */
    private static boolean matchesTarget(SuppressionContext context,
            String namespace) {
        if (!context.item().isEmpty() && BuiltInRegistries.ITEM
                .getKey(context.item().getItem()).getNamespace()
                .equals(namespace)) {
            return true;
        }
        Entity subject = context.subject();
        if (subject == null
                || !BuiltInRegistries.ENTITY_TYPE.getKey(subject.getType())
                .getNamespace().equals(namespace)) {
            // A null subject with no matching item gives false, so actions that have no subject
            // entity match only through the item.
            return false;
        }
        // Spawns only count for entities that already have an owner.
        return context.action() != SuppressionAction.ENTITY_SPAWN
                || subject instanceof OwnableEntity ownable
                && ownable.getOwner() != null;
    }

    private AddonCategoryRegistrar() {
    }
}
