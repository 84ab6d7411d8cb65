// Stand-in for the Calldorado SDK (not served by any registry): a section of the SDK configuration
// under its obfuscated name. No caller reads a member of it.
package com.calldorado.configs;

public class AUu {
}
