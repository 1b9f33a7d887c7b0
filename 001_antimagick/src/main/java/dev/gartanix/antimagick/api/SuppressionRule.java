/*
 * Predicate that decides whether a context is suppressed; a lambda is enough, as
 * AddonCategoryRegistrar shows.
 */
package dev.gartanix.antimagick.api;

@FunctionalInterface
public interface SuppressionRule {
    boolean suppresses(SuppressionContext context);
}
