// Stand-in for Minecraft's RenderPipeline: how a draw is rendered, here only its name.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
