// Stand-in for FML's container of a loaded mod, handed to the mod's constructor.
package net.neoforged.fml;

public class ModContainer {
}
