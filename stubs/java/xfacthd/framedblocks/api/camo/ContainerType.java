// Stand-in for FramedBlocks: kinds of camo.
package xfacthd.framedblocks.api.camo;

public enum ContainerType {
    EMPTY,
    BLOCK,
    FLUID
}
