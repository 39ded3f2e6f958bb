/*
 * Enumeration holding a single constant, SYSTEM, and no other members.
 */
package app.lark.constants;

public enum Scope {
    SYSTEM
}
