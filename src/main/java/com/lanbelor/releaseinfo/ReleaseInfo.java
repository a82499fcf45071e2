package com.lanbelor.releaseinfo;

/**
 * Base of a generated class whose getters give a build's release information.
 */
public abstract class ReleaseInfo {
}
