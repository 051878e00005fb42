// Stand-in for Minecraft's MultiBufferSource: hands out a recording vertex buffer per RenderType; BufferSource counts flushed vertices.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /** immediate */
    static BufferSource m_109898_(BufferBuilder fallback) {
        return new BufferSource(fallback);
    }

    class BufferSource implements MultiBufferSource {
        private final BufferBuilder fallback;
        private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();
        private final Map<RenderType, Integer> drawn = new LinkedHashMap<>();
        private int requests;

        protected BufferSource(BufferBuilder fallback) {
            this.fallback = fallback;
        }

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            requests++;
            return buffers.computeIfAbsent(type, t -> new BufferBuilder());
        }

        /** endBatch(type): flushes the type's pending vertices */
        public void m_109912_(RenderType type) {
            BufferBuilder builder = buffers.get(type);
            if (builder == null) return;
            drawn.merge(type, builder.vertices().size(), Integer::sum);
            builder.clear();
        }

        /** vertices still pending per type */
        public Map<RenderType, BufferBuilder> buffers() {
            return buffers;
        }

        /** vertices flushed per type */
        public Map<RenderType, Integer> drawn() {
            return drawn;
        }

        public int requests() {
            return requests;
        }

        public int pendingVertices() {
            int total = 0;
            for (BufferBuilder builder : buffers.values()) total += builder.vertices().size();
            return total;
        }
    }
}
