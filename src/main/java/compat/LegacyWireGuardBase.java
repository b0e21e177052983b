package compat;

import base.BaseComponent;

/**
 * Declares no members of its own, so it behaves exactly as BaseComponent.
 */
@Deprecated
public class LegacyWireGuardBase extends BaseComponent { }
