/*
 * Renders a tiled vector map with OpenGL ES on the GL thread. Each frame, drawFrame eases the
 * camera toward its target and turns up to six finished tile loads from the view's queue into
 * cached GPU meshes. It then finds the visible tiles of every source by walking the quadtree,
 * falls back to cached ancestors for tiles that are missing, and draws style layers bottom up,
 * using the stencil buffer to keep tiles of one source from overlapping. Finally, buildLabels
 * places point, line and repeated labels against a collision grid and draws them from a shared
 * glyph atlas. initGlResources must run before any frame, because every draw uses the program,
 * texture and buffer ids it stores.
 */
package app.map;

import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLSurfaceView;

import asserts.Assertions;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;


import kotlin.jvm.functions.Function1;

import geometry.Matrix;

import gl.GlUtils;


import placement.LabelGrid;

import maplibre.host.NumberRounder;

import common.StringPredicatesKt;


import kotlin.Pair;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PrimitiveIterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

/**
 * The GLSurfaceView callbacks below drive everything: onSurfaceCreated builds GL objects,
 * onSurfaceChanged records the viewport size, and onDrawFrame renders unless an earlier failure
 * was recorded.
 */
public final class MapRenderer implements GLSurfaceView.Renderer {
   public final MapView view;
   /**
    * The program ids are filled by initGlResources and stay zero until it succeeds.
    */
   public int textProgram;
   public int colorProgram;
   public int polygonProgram;
   public int lineProgram;
   public int stencilProgram;
   /**
    * The atlas texture and the three buffers are shared scratch objects: vertexBuffer and
    * indexBuffer are refilled for the sky, the label boxes and the label glyphs within the same
    * frame.
    */
   public int atlasTexture;
   public int quadBuffer;
   public int vertexBuffer;
   public int indexBuffer;
   /**
    * volatile because it is written on the GL thread and may be read from other threads; once it
    * is non-null, onDrawFrame only clears the screen.
    */
   public volatile String errorMessage;
   /**
    * These start at 1 so the 2/width and 2/height pixel-to-clip factors stay finite if a frame is
    * drawn before onSurfaceChanged.
    */
   public int viewWidth;
   public int viewHeight;

   public MapRenderer(MapView view) {
      this.view = view;
      this.viewWidth = 1;
      this.viewHeight = 1;
   }

   // Walks the tile quadtree and collects the tiles that are on screen at a sufficient level of detail.
   public final void collectVisibleTiles(Projection projection, double scale, int zoom, int x, int y, int maxZoom, ArrayList tiles) {
      // Caps the walk: once more than 220 tiles are collected, further branches are dropped, which
      // bounds work at steep pitch.
      if (tiles.size() > 220) {
         return;
      }

      // scale is the world width in pixels, so a tile at this zoom spans scale / 2^zoom. For
      // example, with scale 11585 and zoom 2, tileSize is about 2896, and the corners are offset
      // by the camera's normalized position.
      double tileSize = scale / (1 << zoom);
      double left = x * tileSize - this.view.getCamera().normalizedX * scale;
      double top = y * tileSize - this.view.getCamera().normalizedY * scale;
      double[][] corners = new double[4][];
      corners[0] = new double[]{left, top};
      double right = left + tileSize;
      corners[1] = new double[]{right, top};
      double bottom = top + tileSize;
      corners[2] = new double[]{left, bottom};
      corners[3] = new double[]{right, bottom};
      // Each corner goes through the Projection matrix; the third component of the result is
      // compared with 0 and with clipDepth below, so it serves as depth.
      ArrayList<double[]> projected = new ArrayList<>(4);
      for (int k = 0; k < 4; k++) {
         double[] corner = corners[k];
         projected.add(Matrix.transformVec(projection.matrix, corner[0], corner[1], projection.width, projection.height));
      }

      // Corners with non-positive depth are behind the camera. If none is in front, the whole
      // subtree is skipped.
      ArrayList<double[]> inFront = new ArrayList<>();
      for (double[] corner : projected) {
         if (corner[2] > 0.0) {
            inFront.add(corner);
         }
      }

      if (inFront.isEmpty()) {
         return;
      }

      // A tile whose corners all lie beyond the same screen edge or the far plane is skipped.
      {
         // A corner behind the camera (depth <= 0) projects mirrored, so its side tests are flipped:
         // beyond the left edge means x > 0, as "clip x < -w" holds for either sign of w.
         boolean allTooFar = true;
         boolean allLeft = true;
         boolean allRight = true;
         boolean allAbove = true;
         boolean allBelow = true;
         for (double[] corner : projected) {
            boolean behind = !(corner[2] > 0.0);
            if (!(corner[2] > projection.clipDepth)) {
               allTooFar = false;
            }
            if (!(behind ? corner[0] > 0.0 : corner[0] < 0.0)) {
               allLeft = false;
            }
            if (!(behind ? corner[0] < projection.width : corner[0] > projection.width)) {
               allRight = false;
            }
            if (!(behind ? corner[1] > 0.0 : corner[1] < 0.0)) {
               allAbove = false;
            }
            if (!(behind ? corner[1] < projection.height : corner[1] > projection.height)) {
               allBelow = false;
            }
         }
         if (allTooFar || allLeft || allRight || allAbove || allBelow) {
            return;
         }
      }

      // spread is the longest on-screen distance between any two of the six corner pairs, so a
      // diagonal usually decides it. It stays 0 when some corner is behind the camera.
      double spread = 0.0;
      if (inFront.size() == 4) {
         for (int p = 0; p < 4; p++) {
            for (int q = p + 1; q < 4; q++) {
               double dx = projected.get(p)[0] - projected.get(q)[0];
               double dxSquared = Math.pow(dx, 2);
               spread = Math.max(spread, Math.sqrt(Math.pow(projected.get(p)[1] - projected.get(q)[1], 2) + dxSquared));
            }
         }
      }

      // A tile is split when it crosses the camera plane or looks larger than 1.4 native tile
      // sizes. With density 2 the threshold is 512 × 2 × 1.4 = 1433.6 pixels.
      boolean subdivide = inFront.size() < 4 || spread > 512 * this.view.density * 1.4;
      // Recursion stops at maxZoom even if the tile still looks large. Leaves are stored as {zoom,
      // x, y}.
      if (zoom >= maxZoom || !subdivide) {
         tiles.add(new int[]{zoom, x, y});
         return;
      }

      // Children are visited row by row, so tile list order follows quadtree order.
      for (int dy = 0; dy < 2; dy++) {
         for (int dx = 0; dx < 2; dx++) {
            this.collectVisibleTiles(projection, scale, zoom + 1, x * 2 + dx, y * 2 + dy, maxZoom, tiles);
         }
      }
   }

   /**
    * Places and draws all labels of the drawn tiles in screen pixels. It fills the LabelRenderer
    * vertex arrays, uploads the glyph atlas if it changed, then draws background boxes before
    * glyphs so the text lies on top.
    */
   public final void buildLabels(ArrayList items, double zoom, int width, int height, float fogDistance) {
      ArrayList withLabels = new ArrayList();
      for (Object o : items) {
         if (!((DrawItem) o).tile.labels.isEmpty()) {
            withLabels.add(o);
         }
      }

      // Each entry pairs a tile's label list with the same MVP matrix its geometry used, so
      // anchors project exactly as the map was drawn.
      ArrayList labelSets = new ArrayList(CollectionsKt.collectionSizeOrDefault(withLabels, 10));
      for (Object o : withLabels) {
         DrawItem item = (DrawItem) o;
         labelSets.add(new Pair(item.tile.labels, item.matrix));
      }

      // Returns before touching renderer state or GL when no tile carries labels.
      if (labelSets.isEmpty()) {
         return;
      }

      MapView view = this.view;
      LabelRenderer renderer = view.labelRenderer;
      int layerCount = ((ArrayList) view.source.primary).size();
      // t is the fractional part of zoom. For zoom 14.25 it is 0.25, which interpolates label
      // sizes between sizeStart and sizeEnd.
      float t = (float) (zoom - Math.floor(zoom));
      float density = this.view.density;
      GlyphAtlas atlas = renderer.atlas;
      // Renderer fields are set before any addGlyph or projection call in this pass, because those
      // helpers read them.
      renderer.density = density;
      renderer.width = width;
      renderer.height = height;
      renderer.fogDistance = fogDistance;
      PrimitiveList textVertices = renderer.textVertices;
      // Resetting size to zero reuses the arrays from the previous frame. Only the first size entries
      // are copied out after placement.
      textVertices.size = 0;
      PrimitiveList textIndices = renderer.textIndices;
      textIndices.size = 0;
      PrimitiveList boxVertices = renderer.boxVertices;
      boxVertices.size = 0;
      PrimitiveList boxIndices = renderer.boxIndices;
      boxIndices.size = 0;
      // A new grid and placement map are made per call, so collisions and duplicate checks never
      // carry over between frames.
      LabelGrid grid = new LabelGrid(width, height, 1);
      HashMap placed = new HashMap();

      // Upper style layers are placed first so they win collisions.
      for (int layer = layerCount - 1; -1 < layer; --layer) {
         for (Object setObj : labelSets) {
            Pair set = (Pair) setObj;
            List labelList = (List) set.getFirst();
            float[] matrix = (float[]) set.getSecond();
            labels:
            for (Label label : (List<Label>) labelList) {
               String font = label.font;
               String text = label.text;
               // Each tile's labels are scanned once per layer; labels of other layers are skipped
               // here and handled in their own pass.
               if (label.layer != layer) {
                  continue;
               }

               float sizeStart = label.sizeStart;
               // Example: sizeStart 12, sizeEnd 16, t 0.25 and density 2 give (4 × 0.25 + 12) × 2
               // = 26 pixels.
               float size = ((label.sizeEnd - sizeStart) * t + sizeStart) * density;
               int placement = label.placement;
               // placement 0 is an anchored point label, 1 is text following a line, and any other
               // value is a label repeated along a line with a coloured box.
               if (placement == 0) {
                  int[] anchor = label.anchor;
                  float[] point = renderer.projectPoint(matrix, anchor[0], anchor[1]);
                  // A null result means the anchor can't be projected, and the label is dropped.
                  if (point == null) {
                     continue;
                  }

                  float x = point[0];
                  float y = point[1];
                  // Anchors more than 50 pixels off screen are rejected early. Closer ones still
                  // face the full bounding-box test below.
                  if (x < -50.0F || y < -50.0F || x > width + 50 || y > height + 50) {
                     continue;
                  }

                  // Glyph advances are measured against a 24-pixel base size, so a 26-pixel label
                  // uses scale 26/24 ≈ 1.083.
                  float scale = size / 24.0F;
                  // Single words skip wrapping and form one line.
                  List words = StringsKt.split(label.text, new char[]{' '}, false, 0);
                  List lines;
                  if (words.size() < 2) {
                     lines = CollectionsKt.listOf(text);
                  } else {
                     // Greedy word wrap up to the label's maximum width.
                     float maxWidth = label.maxWidth * 24 * scale;
                     ArrayList wrapped = new ArrayList();
                     String current = "";
                     for (String word : (List<String>) words) {
                        String previous = current;
                        String candidate;
                        if (previous.length() == 0) {
                           candidate = word;
                        } else {
                           candidate = previous + " " + word;
                        }

                        // Each step measures the candidate line by summing the advances of its
                        // code points, so supplementary characters count once.
                        int[] codePoints = candidate.codePoints().toArray();
                        current = candidate;
                        double candidateWidth = 0.0;
                        for (int codePoint : codePoints) {
                           candidateWidth += (double) renderer.advance(label, codePoint, scale);
                        }

                        // When adding a word overflows, the previous text becomes a line and the
                        // word starts the next one. A single word wider than maxWidth still stays
                        // on its own line, because previous is then empty.
                        if ((float) candidateWidth > maxWidth && previous.length() > 0) {
                           wrapped.add(previous);
                           current = word;
                        }
                     }

                     // Flushes the last partial line.
                     if (current.length() > 0) {
                        wrapped.add(current);
                     }

                     lines = wrapped;
                  }

                  // Lines are spaced at 1.2 times the font size. For 26-pixel text that is 31.2
                  // pixels.
                  float lineHeight = 1.2F * size;
                  ArrayList lineWidths = new ArrayList(CollectionsKt.collectionSizeOrDefault(lines, 10));
                  for (Object lineObj : lines) {
                     int[] codePoints = ((String) lineObj).codePoints().toArray();
                     double lineWidth = 0.0;
                     for (int codePoint : codePoints) {
                        lineWidth += (double) renderer.advance(label, codePoint, scale);
                     }

                     lineWidths.add(Float.valueOf((float) lineWidth));
                  }

                  Iterator widthIterator = lineWidths.iterator();
                  if (!widthIterator.hasNext()) {
                     Assertions.noSuchElement();
                     return;
                  }

                  // blockWidth is the widest line, so the box covers every line of the centred
                  // block.
                  float blockWidth = ((Number) widthIterator.next()).floatValue();
                  while (widthIterator.hasNext()) {
                     blockWidth = Math.max(blockWidth, ((Number) widthIterator.next()).floatValue());
                  }

                  // The block is centred on the anchor and padded by 2 × density on every side.
                  float blockHeight = lines.size() * lineHeight;
                  float padding = density * 2.0F;
                  float halfWidth = blockWidth / 2;
                  float left = x - halfWidth - padding;
                  float halfHeight = blockHeight / 2;
                  float textTop = y - halfHeight;
                  float top = textTop - padding;
                  float right = halfWidth + x + padding;
                  float bottom = y + halfHeight + padding;
                  // The padded box must lie fully on screen and must not hit anything already in
                  // the grid. Otherwise the label is skipped for this frame.
                  if (left < 0.0F || top < 0.0F || right > width || bottom > height || grid.overlaps(left, top, right, bottom)) {
                     continue;
                  }

                  // The same text already placed within 120 × density pixels suppresses this copy,
                  // for example one name carried by neighbouring tiles.
                  if (LabelRenderer.isNearDuplicate(placed, label.text, x, y, 120 * density)) {
                     continue;
                  }

                  // The grid and the placement map are updated only after every test passes, so
                  // rejected labels leave no trace.
                  grid.insert(left, top, right, bottom);
                  LabelRenderer.remember(placed, text, x, y);
                  int lineIndex = 0;
                  for (Object lineObj : lines) {
                     String line = (String) lineObj;
                     // Each line is centred on its own width, not on the block width.
                     float penX = x - ((Number) lineWidths.get(lineIndex)).floatValue() / 2;
                     // The y value passed is the vertical middle of row lineIndex. For example,
                     // row 1 with lineHeight 31.2 gets 0.5 × 31.2 + 31.2 + textTop.
                     float baseline = 0.5F * lineHeight + (lineIndex * lineHeight + textTop);
                     PrimitiveIterator.OfInt codePoints = line.codePoints().iterator();
                     while (codePoints.hasNext()) {
                        int codePoint = codePoints.nextInt();
                        // Glyphs missing from the atlas, or with zero width (spaces), emit no quad
                        // but still advance the pen.
                        GlyphInfo glyph = atlas.glyph(codePoint, font);
                        if (glyph != null && glyph.width > 0) {
                           renderer.addGlyph(glyph, penX, baseline, 1.0F, 0.0F, scale, label, size);
                        }

                        penX = renderer.advance(label, codePoint, scale) + penX;
                     }

                     lineIndex++;
                  }
               } else if (placement == 1) {
                  // The label geometry is projected to screen space as x, y pairs. Null means it
                  // can't be used.
                  float[] path = renderer.projectLine(label, matrix);
                  if (path == null) {
                     continue;
                  }

                  // distances[k] holds the cumulative path length up to point k, which pointAt
                  // uses to find positions along the line.
                  int pointCount = path.length / 2;
                  float[] distances = new float[pointCount];
                  float length = 0.0F;
                  for (int k = 1; k < pointCount; k++) {
                     length += LabelRenderer.segmentLength(path, k - 1, k);
                     distances[k] = length;
                  }

                  float scale = size / 24.0F;
                  int[] codePoints = text.codePoints().toArray();
                  ArrayList advances = new ArrayList(codePoints.length);
                  for (int codePoint : codePoints) {
                     advances.add(Float.valueOf(renderer.advance(label, codePoint, scale)));
                  }

                  float textWidth = 0.0F;
                  for (Object advance : advances) {
                     textWidth = ((Number) advance).floatValue() + textWidth;
                  }

                  // The path must be at least the text width plus 24 × density long. With density
                  // 2 and 100-pixel text, that is 148 pixels.
                  if (length < 24 * density + textWidth) {
                     continue;
                  }

                  int last = pointCount - 1;
                  // Run the text left to right so it stays upright.
                  if (path[last * 2] < path[0]) {
                     // Copies the points in reverse order and rebuilds the cumulative distances,
                     // so pointAt works on the reversed path.
                     float[] reversed = new float[path.length];
                     for (int k = 0; k < pointCount; k++) {
                        int to = k * 2;
                        int from = (last - k) * 2;
                        reversed[to] = path[from];
                        reversed[to + 1] = path[from + 1];
                     }

                     length = 0.0F;
                     for (int k = 1; k < pointCount; k++) {
                        length += LabelRenderer.segmentLength(reversed, k - 1, k);
                        distances[k] = length;
                     }

                     path = reversed;
                  }

                  // offset starts where the text must begin so that it is centred on the path.
                  float offset = (length - textWidth) / 2;
                  // The path midpoint is the label's reference point for the on-screen test, the
                  // duplicate test and the placement record.
                  float[] middle = LabelRenderer.pointAt(path, distances, length / 2);
                  float middleX = middle[0];
                  float middleY = middle[1];
                  float maxX = width;
                  float maxY = height;
                  // Line labels use a wider 200 × density duplicate radius than point labels.
                  if (middleX < 0.0F || middleY < 0.0F || middleX > maxX || middleY > maxY
                          || LabelRenderer.isNearDuplicate(placed, label.text, middleX, middleY, 200 * density)) {
                     continue;
                  }

                  ArrayList positions = new ArrayList();
                  float previousAngle = Float.NaN;
                  for (Object advanceObj : advances) {
                     float advance = ((Number) advanceObj).floatValue();
                     // Each glyph's centre is looked up at half its advance past the running
                     // offset; position[2] is used as the path angle there.
                     float[] position = LabelRenderer.pointAt(path, distances, advance / 2 + offset);
                     if (!Float.isNaN(previousAngle)) {
                        // Angle differences above π are wrapped. For example, 3.0 followed by -3.0
                        // gives 6.0, which becomes 2π − 6.0 ≈ 0.283 radians.
                        float turn = Math.abs(position[2] - previousAngle);
                        double turnDouble = turn;
                        if (turnDouble > Math.PI) {
                           turn = (float) (6.283185307179586 - turnDouble);
                        }

                        double turnAngle = turn;
                        // Too sharp a bend between glyphs drops the whole label.
                        if (turnAngle > Math.toRadians(label.maxAngle)) {
                           continue labels;
                        }
                     }

                     previousAngle = position[2];
                     positions.add(position);
                     offset += advance;
                  }

                  // Each glyph is tested as a square of half-size 0.6 × size around its centre.
                  // Any square off screen or colliding rejects the whole label.
                  float radius = 0.6F * size;
                  for (Object positionObj : positions) {
                     float[] position = (float[]) positionObj;
                     float px = position[0];
                     float boxLeft = px - radius;
                     if (boxLeft < 0.0F) {
                        continue labels;
                     }

                     float py = position[1];
                     float boxTop = py - radius;
                     if (boxTop < 0.0F) {
                        continue labels;
                     }

                     float boxRight = px + radius;
                     if (boxRight > maxX) {
                        continue labels;
                     }

                     float boxBottom = py + radius;
                     if (boxBottom > maxY || grid.overlaps(boxLeft, boxTop, boxRight, boxBottom)) {
                        continue labels;
                     }
                  }

                  // Squares are inserted only after every glyph passed, so a rejected label never
                  // fills the grid partly.
                  for (Object positionObj : positions) {
                     float[] position = (float[]) positionObj;
                     float px = position[0];
                     float py = position[1];
                     grid.insert(px - radius, py - radius, px + radius, py + radius);
                  }

                  // The midpoint is recorded, which matches what the duplicate check above
                  // compares against.
                  LabelRenderer.remember(placed, text, middle[0], middle[1]);
                  for (int k = 0; k < codePoints.length; k++) {
                     GlyphInfo glyph = atlas.glyph(codePoints[k], font);
                     if (glyph != null && glyph.width != 0) {
                        // positions has one entry per code point in text order, so index k lines
                        // up with codePoints and advances.
                        float[] position = (float[]) positions.get(k);
                        float cos = (float) Math.cos(position[2]);
                        float sin = (float) Math.sin(position[2]);
                        // The origin is moved back by half an advance along the glyph direction
                        // (cos, sin), so the rotated glyph is centred on its path position.
                        renderer.addGlyph(glyph, position[0] - ((Number) advances.get(k)).floatValue() * cos / 2,
                                position[1] - ((Number) advances.get(k)).floatValue() * sin / 2, cos, sin, scale, label, size);
                     }
                  }
               } else {
                  // Repeated labels use the same projection as line labels but are drawn level,
                  // each on a filled box of the label's colour.
                  float[] path = renderer.projectLine(label, matrix);
                  int color = label.color;
                  if (path == null) {
                     continue;
                  }

                  int pointCount = path.length / 2;
                  float[] distances = new float[pointCount];
                  float length = 0.0F;
                  for (int k = 1; k < pointCount; k++) {
                     length = LabelRenderer.segmentLength(path, k - 1, k) + length;
                     distances[k] = length;
                  }

                  // spacing is in density-independent units. Example: spacing 250 at density 2
                  // gives 500 pixels between copies.
                  float spacing = label.spacing * density;
                  float scale = size / 24.0F;
                  int[] codePoints = text.codePoints().toArray();
                  double widthSum = 0.0;
                  for (int codePoint : codePoints) {
                     widthSum += (double) renderer.advance(label, codePoint, scale);
                  }

                  float textWidth = (float) widthSum;
                  // The box pads the text by 6 × density horizontally and 3 × density vertically
                  // on each side.
                  float boxWidth = 12 * density + textWidth;
                  float boxHeight = 6 * density + size;
                  float along;
                  // Lines shorter than one spacing get a single copy at their middle. Longer ones
                  // start half a spacing in. Example: length 1200 and spacing 500 give copies at
                  // 250 and 750.
                  if (length < spacing) {
                     along = length / 2;
                  } else {
                     along = spacing / 2;
                  }

                  // Repeats the label along the line every spacing pixels.
                  while (along < length) {
                     // along advances before the tests below, so a rejected position never causes
                     // an endless loop.
                     float[] position = LabelRenderer.pointAt(path, distances, along);
                     along += spacing;
                     float px = position[0];
                     float halfWidth = boxWidth / 2;
                     float left = px - halfWidth;
                     float py = position[1];
                     float halfHeight = boxHeight / 2;
                     float top = py - halfHeight;
                     float right = px + halfWidth;
                     float bottom = py + halfHeight;
                     // A copy is skipped if it leaves the screen, collides, or falls within 0.7 ×
                     // spacing of the same text, which also thins copies from neighbouring tiles.
                     if (left < 0.0F || top < 0.0F || right > width || bottom > height || grid.overlaps(left, top, right, bottom)
                             || LabelRenderer.isNearDuplicate(placed, label.text, position[0], position[1], spacing * 0.7F)) {
                        continue;
                     }

                     grid.insert(left, top, right, bottom);
                     LabelRenderer.remember(placed, text, position[0], position[1]);
                     // base is the index of this box's first corner. Each corner writes six
                     // values: x, y, premultiplied r, g and b, and alpha.
                     int base = boxVertices.size / 6;
                     // The top byte of color is alpha. Example: 0x80FF0000 gives alpha 128/255 ≈
                     // 0.502, and red becomes 1.0 × 0.502.
                     float alpha = (color >>> 24 & 0xff) / 255.0F;
                     // Background box behind the text, with premultiplied colour.
                     float[] cornerX = {left, right, left, right};
                     // The corners go in the order top-left, top-right, bottom-left, bottom-right.
                     // The six indices below form the two triangles (0,1,2) and (1,3,2).
                     float[] cornerY = {top, top, bottom, bottom};
                     for (int k = 0; k < 4; k++) {
                        boxVertices.addFloat(cornerX[k]);
                        boxVertices.addFloat(cornerY[k]);
                        boxVertices.addFloat((color >>> 16 & 0xff) / 255.0F * alpha);
                        boxVertices.addFloat((color >>> 8 & 0xff) / 255.0F * alpha);
                        boxVertices.addFloat((color & 0xff) / 255.0F * alpha);
                        boxVertices.addFloat(alpha);
                     }

                     boxIndices.addInt(base);
                     boxIndices.addInt(base + 1);
                     boxIndices.addInt(base + 2);
                     boxIndices.addInt(base + 1);
                     boxIndices.addInt(base + 3);
                     boxIndices.addInt(base + 2);
                     // Text starts half its width left of the box centre, with its y at the box
                     // centre.
                     float penX = position[0] - textWidth / 2;
                     for (int codePoint : codePoints) {
                        GlyphInfo glyph = atlas.glyph(codePoint, font);
                        if (glyph != null && glyph.width > 0) {
                           renderer.addGlyph(glyph, penX, position[1], 1.0F, 0.0F, scale, label, size);
                        }

                        penX = renderer.advance(label, codePoint, scale) + penX;
                     }
                  }
               }
            }
         }
      }

      // Only the filled prefix of each reused array is copied, and the copies go to the GPU.
      float[] textVertexData = Arrays.copyOf((float[]) textVertices.array, textVertices.size);
      int[] textIndexData = Arrays.copyOf((int[]) textIndices.array, textIndices.size);
      float[] boxVertexData = Arrays.copyOf((float[]) boxVertices.array, boxVertices.size);
      int[] boxIndexData = Arrays.copyOf((int[]) boxIndices.array, boxIndices.size);
      // The atlas is uploaded again only when marked dirty, and the flag is cleared first. It
      // starts dirty after initGlResources.
      if (this.view.glyphAtlas.dirty) {
         this.view.glyphAtlas.dirty = false;
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.atlasTexture);
         // Byte alignment 1 lets single-channel rows of any width upload without padding.
         GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
         ByteBuffer pixels = ByteBuffer.allocateDirect(this.view.glyphAtlas.atlas.length).put(this.view.glyphAtlas.atlas);
         ((Buffer) pixels).position(0);
         // The atlas is a 1024 × 1024 single-channel byte texture, so the pixel array must hold
         // exactly that many bytes.
         GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES30.GL_R8, 1024, 1024, 0, GLES30.GL_RED, GLES20.GL_UNSIGNED_BYTE, pixels);
      }

      // Boxes are drawn first so that glyphs blend over them. The colour program maps pixel
      // coordinates to clip space using u_px.
      if (boxIndexData.length != 0) {
         GLES20.glUseProgram(this.colorProgram);
         GLES20.glUniform2f(GLES20.glGetUniformLocation(this.colorProgram, "u_px"), 2.0F / width, 2.0F / height);
         GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBuffer);
         GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, boxVertexData.length * 4, GlUtils.toFloatBuffer(boxVertexData), GLES20.GL_STREAM_DRAW);
         GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.indexBuffer);
         GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, boxIndexData.length * 4, GlUtils.toIntBuffer(boxIndexData), GLES20.GL_STREAM_DRAW);
         GLES20.glEnableVertexAttribArray(0);
         // The 24-byte stride matches six floats per corner: position at offset 0 and colour at
         // offset 8 on attribute 3.
         GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 24, 0);
         // Attributes left on by an earlier draw would read past this buffer, so the unused ones
         // are disabled.
         for (int attribute : new int[]{1, 2, 4, 5}) {
            GLES20.glDisableVertexAttribArray(attribute);
         }

         GLES20.glEnableVertexAttribArray(3);
         GLES20.glVertexAttribPointer(3, 4, GLES20.GL_FLOAT, false, 24, 8);
         // Indices are unsigned ints, which matches the int arrays uploaded above.
         GLES20.glDrawElements(GLES20.GL_TRIANGLES, boxIndexData.length, GLES20.GL_UNSIGNED_INT, 0);
      }

      if (textIndexData.length != 0) {
         GLES20.glUseProgram(this.textProgram);
         GLES20.glUniform2f(GLES20.glGetUniformLocation(this.textProgram, "u_px"), 2.0F / width, 2.0F / height);
         // u_atlas converts glyph texel coordinates to 0–1 texture coordinates for the 1024-pixel
         // atlas.
         GLES20.glUniform1f(GLES20.glGetUniformLocation(this.textProgram, "u_atlas"), 1.0F / 1024);
         GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.atlasTexture);
         GLES20.glUniform1i(GLES20.glGetUniformLocation(this.textProgram, "u_tex"), 0);
         GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBuffer);
         GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, textVertexData.length * 4, GlUtils.toFloatBuffer(textVertexData), GLES20.GL_STREAM_DRAW);
         GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.indexBuffer);
         GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, textIndexData.length * 4, GlUtils.toIntBuffer(textIndexData), GLES20.GL_STREAM_DRAW);
         GLES20.glEnableVertexAttribArray(0);
         // A glyph vertex is 14 floats (56 bytes): position, atlas coordinates, fill colour, halo
         // colour, and two distance-field parameters at offsets 0, 8, 16, 32 and 48.
         GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 56, 0);
         GLES20.glEnableVertexAttribArray(1);
         GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 56, 8);
         GLES20.glEnableVertexAttribArray(3);
         GLES20.glVertexAttribPointer(3, 4, GLES20.GL_FLOAT, false, 56, 16);
         GLES20.glEnableVertexAttribArray(4);
         GLES20.glVertexAttribPointer(4, 4, GLES20.GL_FLOAT, false, 56, 32);
         GLES20.glEnableVertexAttribArray(5);
         GLES20.glVertexAttribPointer(5, 2, GLES20.GL_FLOAT, false, 56, 48);
         GLES20.glDisableVertexAttribArray(2);
         GLES20.glDrawElements(GLES20.GL_TRIANGLES, textIndexData.length, GLES20.GL_UNSIGNED_INT, 0);
         // Attributes 4 and 5 are disabled again after the text draw, because the map draws that
         // follow don't supply them.
         GLES20.glDisableVertexAttribArray(4);
         GLES20.glDisableVertexAttribArray(5);
      }
   }

   /**
    * The fragment shader polygons and lines share: the colour fades toward u_fogColor scaled by
    * alpha as clip-space w moves from u_fog.x to u_fog.y, so the output stays premultiplied.
    */
   private static final String FOG_FRAGMENT_SHADER = """
            #version 300 es
            precision highp float;
            in vec4 v_color; in float v_depth;
            uniform vec3 u_fogColor; uniform vec2 u_fog;
            out vec4 o;
            void main() {
              float f = smoothstep(u_fog.x, u_fog.y, v_depth);
              o = vec4(mix(v_color.rgb, u_fogColor * v_color.a, f), v_color.a);
            }""";

   /**
    * Compiles all shader programs and creates the atlas texture and the shared buffers. It must
    * run on the GL thread with a current context, before drawFrame.
    */
   public final void initGlResources() {
      // Polygon fragments fade toward u_fogColor scaled by alpha as clip-space w moves from
      // u_fog.x to u_fog.y. This keeps the output premultiplied.
      this.polygonProgram = GlUtils.createProgram("""
            #version 300 es
            in vec2 a_pos; in vec4 a_color;
            uniform mat4 u_mvp;
            out vec4 v_color; out float v_depth;
            void main() { gl_Position = u_mvp * vec4(a_pos, 0.0, 1.0); v_color = a_color; v_depth = gl_Position.w; }""", FOG_FRAGMENT_SHADER);
      // Line vertices are pushed outward along a_ext by half a width interpolated between a_w.x
      // and a_w.y with u_t. u_unitsPerPx converts that pixel width to tile units.
      this.lineProgram = GlUtils.createProgram("""
            #version 300 es
            in vec2 a_pos; in vec2 a_ext; in vec2 a_w; in vec4 a_color;
            uniform mat4 u_mvp; uniform float u_t; uniform float u_unitsPerPx;
            out vec4 v_color; out float v_depth;
            void main() {
              float hw = mix(a_w.x, a_w.y, u_t) * 0.5 * u_unitsPerPx;
              gl_Position = u_mvp * vec4(a_pos + a_ext * hw, 0.0, 1.0);
              v_color = a_color; v_depth = gl_Position.w;
            }""", FOG_FRAGMENT_SHADER);
      // The stencil program scales the unit quad by u_ext to cover one whole tile. Its output
      // colour is never seen, because colour writes are masked while it runs.
      this.stencilProgram = GlUtils.createProgram("""
            #version 300 es
            in vec2 a_pos;
            uniform mat4 u_mvp; uniform float u_ext;
            void main() { gl_Position = u_mvp * vec4(a_pos * u_ext, 0.0, 1.0); }""", """
            #version 300 es
            precision mediump float; out vec4 o;
            void main() { o = vec4(0.0); }""");
      // Positions are in pixels with y pointing down. The fragment stage treats the atlas red
      // channel as a distance field: fill appears above 0.75, softened by v_sdf.y, and a halo
      // appears only when v_sdf.x is below 1.
      this.textProgram = GlUtils.createProgram("""
            #version 300 es
            in vec2 a_pos; in vec2 a_ext; in vec4 a_color; in vec4 a_halo; in vec2 a_sdf;
            uniform vec2 u_px; uniform float u_atlas;
            out vec2 v_uv; out vec4 v_color; out vec4 v_halo; out vec2 v_sdf;
            void main() { gl_Position = vec4(a_pos.x * u_px.x - 1.0, 1.0 - a_pos.y * u_px.y, 0.0, 1.0); v_uv = a_ext * u_atlas; v_color = a_color; v_halo = a_halo; v_sdf = a_sdf; }""", """
            #version 300 es
            precision mediump float;
            in vec2 v_uv; in vec4 v_color; in vec4 v_halo; in vec2 v_sdf;
            uniform sampler2D u_tex; out vec4 o;
            void main() {
              float d = texture(u_tex, v_uv).r;
              float g = v_sdf.y;
              float fa = smoothstep(0.75 - g, 0.75 + g, d);
              float ha = v_sdf.x < 1.0 ? smoothstep(v_sdf.x - g, v_sdf.x + g, d) : 0.0;
              o = v_color * fa + v_halo * ha * (1.0 - fa);
            }""");
      // A flat-colour program in pixel space, used for the sky gradient and the label boxes.
      this.colorProgram = GlUtils.createProgram("""
            #version 300 es
            in vec2 a_pos; in vec4 a_color;
            uniform vec2 u_px;
            out vec4 v_color;
            void main() { gl_Position = vec4(a_pos.x * u_px.x - 1.0, 1.0 - a_pos.y * u_px.y, 0.0, 1.0); v_color = a_color; }""", """
            #version 300 es
            precision mediump float;
            in vec4 v_color; out vec4 o;
            void main() { o = v_color; }""");
      // The array is sized for reuse: one texture id first, then two buffer ids.
      int[] ids = new int[3];
      GLES20.glGenTextures(1, ids, 0);
      this.atlasTexture = ids[0];
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.atlasTexture);
      // Linear filtering with clamped edges keeps distance-field glyphs smooth without sampling
      // across the atlas border.
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
      // A new texture has no contents, so the atlas is marked dirty to force an upload on the next
      // label pass.
      this.view.glyphAtlas.dirty = true;
      GLES20.glGenBuffers(2, ids, 0);
      this.vertexBuffer = ids[0];
      this.indexBuffer = ids[1];
      // A unit square as a four-vertex strip, which the stencil pass scales to tile extent.
      this.quadBuffer = GlUtils.createBuffer(GLES20.GL_ARRAY_BUFFER, GlUtils.toFloatBuffer(new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F}));
      // Cached meshes hold buffer ids from a previous context, so the cache is emptied and tiles
      // are loaded again.
      this.view.tileCache.clear();
   }

   /**
    * Runs one full frame in this order: camera easing, tile uploads, visibility and fallbacks,
    * clear and sky, stencilled layers, labels, cache eviction and stats. It schedules more frames
    * while anything is still changing or loading.
    */
   public final void drawFrame() {
      long frameStart = System.nanoTime();
      MapView frameView = this.view;
      // lastFrameTime works as a frame counter. Tiles stamped with it this frame are protected
      // from eviction below.
      frameView.lastFrameTime += 1L;
      Camera camera = frameView.getCamera();
      // Each camera value is moved by Camera.approach toward its target. While any of them differs
      // from the target, another frame is requested so the motion continues.
      camera.tilt = Camera.approach(camera.tilt, camera.mode.tilt);
      camera.centerX = Camera.approach(camera.centerX, camera.mode.centerX);
      camera.centerY = Camera.approach(camera.centerY, camera.mode.centerY);
      if (camera.tilt != camera.mode.tilt || camera.centerX != camera.mode.centerX || camera.centerY != camera.mode.centerY) {
         this.view.requestRender();
      }

      // Upload at most six freshly loaded tiles per frame.
      for (int n = 0; n < 6; n++) {
         // Each ready entry pairs a cache key with its decoded TileData. GL buffers can only be
         // made here on the GL thread.
         Pair ready = (Pair) this.view.queue.poll();
         if (ready == null) {
            break;
         }

         String key = (String) ready.getFirst();
         TileData data = (TileData) ready.getSecond();
         MapView target = this.view;
         Object features = data.features;
         // Every feature gets its own vertex and index buffer, kept with its layer index and kind
         // for the layer loop.
         ArrayList meshes = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) features, 10));
         for (Iterator it = ((Iterable) features).iterator(); it.hasNext();) {
            TileFeature feature = (TileFeature) it.next();
            int layer = feature.layer;
            int[] indices = feature.indices;
            String kind = feature.kind;
            int vbo = GlUtils.createBuffer(GLES20.GL_ARRAY_BUFFER, GlUtils.toFloatBuffer(feature.vertices));
            int ibo = GlUtils.createBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, GlUtils.toIntBuffer(indices));
            meshes.add(new TileMesh(layer, vbo, ibo, indices.length, kind));
         }

         HashMap cache = target.tileCache;
         // The triangle count is indices / 3 per feature and is used only for the stats line.
         int triangles = 0;
         for (Iterator it = ((Iterable) data.features).iterator(); it.hasNext();) {
            triangles = ((TileFeature) it.next()).indices.length / 3 + triangles;
         }

         CachedTile cached = new CachedTile(key, data.zoom, data.x, data.y, data.extent, meshes, triangles, data.labels);
         // Stamping the tile as used lets a tile uploaded this frame survive an eviction pass in
         // the same frame.
         cached.lastUsed = target.lastFrameTime;
         cache.put(key, cached);
         target.pendingKeys.remove(key);
      }

      // If uploads are still queued after the six-tile limit, another frame is asked for at once.
      if (!this.view.queue.isEmpty()) {
         this.view.requestRender();
      }

      // z is the camera's zoom, used as the fractional zoom. zInt picks the tile zoom level.
      double z = this.view.getCamera().zoom;
      int zInt = (int) Math.floor(z);
      double tileBase = this.view.density * 512.0;
      // The world width in pixels is 2^z tiles of 512 × density. Example: z 3.5 and density 2 give
      // about 11585 pixels.
      double scale = Math.pow(2.0, z) * tileBase;
      // The projection is stored on the view, so other code can read the same camera
      // matrix this frame used.
      Projection projection = new Projection(this.viewWidth, this.viewHeight, this.view.getCamera().tilt, this.view.getCamera().angleDeg, this.view.getCamera().centerX, this.view.getCamera().centerY);
      this.view.projection = projection;
      ArrayList styleLayers = (ArrayList) this.view.source.primary;
      StyleLayer background = null;
      for (int k = 0; k < styleLayers.size(); k++) {
         StyleLayer layer = (StyleLayer) styleLayers.get(k);
         if (layer.id.equals("background")) {
            background = layer;
            break;
         }
      }

      int clearColor;
      if (background != null) {
         Object value = background.paint.get("background-color");
         // The background colour is evaluated at the current zoom. If there is no background
         // layer, or the value is not a colour, a fixed default is used.
         Integer color = NumberRounder.colorOf(NumberRounder.evaluate(value, new StyledValue(z, MapsKt.emptyMap(), 0)));
         if (color != null) {
            clearColor = color;
         } else {
            clearColor = -856087;
         }
      } else {
         clearColor = -856087;
      }

      // Only the RGB bytes are used. The clear is always fully opaque.
      GLES20.glClearColor((float) (clearColor >> 16 & 255) / 255.0F, (float) (clearColor >> 8 & 255) / 255.0F, (float) (clearColor & 255) / 255.0F, 1.0F);
      GLES20.glClearStencil(0);
      // Clears colour and stencil together, so no stencil reference values are left from the last
      // frame.
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);
      // Blending expects premultiplied colours, which is why the shaders and box vertices multiply
      // colour by alpha.
      GLES20.glEnable(GLES20.GL_BLEND);
      GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
      GLES20.glDisable(GLES20.GL_DEPTH_TEST);
      // bg is passed to the tile shaders as the fog colour and forms the bottom of the sky. fog
      // forms the top of the sky. Both change in night mode.
      float[] bg = this.view.getNight() ? new float[]{0.17F, 0.2F, 0.25F} : new float[]{0.88F, 0.91F, 0.94F};
      float[] fog = this.view.getNight() ? new float[]{0.04F, 0.08F, 0.15F} : new float[]{0.62F, 0.77F, 0.92F};
      // Fog and sky are used only when the camera's tilt is above 1.0.
      boolean fogOn = this.view.getCamera().tilt > 1.0;
      double clipDepth = projection.clipDepth;
      // Fog starts at 35% of the clip depth and is full at 97%.
      float fogNear = (float) (clipDepth * 0.35);
      float fogFar = (float) (clipDepth * 0.97);
      ArrayList drawItems = new ArrayList();
      Iterator entries = this.view.assetMap.entrySet().iterator();
      int missing = 0;
      int totalTriangles = 0;
      while (entries.hasNext()) {
         Map.Entry entry = (Map.Entry) entries.next();
         String tileKey = (String) entry.getKey();
         SourceEntry source = (SourceEntry) entry.getValue();
         LayerSpec spec = source.source.spec;
         // Each source is walked only down to zInt, clamped to that source's own zoom range.
         int maxZoom = RangesKt.coerceIn(zInt, spec.minZoom, spec.maxZoom);
         ArrayList visible = new ArrayList();
         this.collectVisibleTiles(projection, scale, 0, 0, 0, maxZoom, visible);
         ArrayList found = new ArrayList();
         for (Object o : visible) {
            int[] tile = (int[]) o;
            int tz = tile[0];
            int tx = tile[1];
            int ty = tile[2];
            // Exact hits get a zoom difference of 0, so they can be told apart from ancestor
            // fallbacks.
            CachedTile cached = (CachedTile) this.view.tileCache.get(MapView.tileKey(tz, tx, ty, zInt, tileKey));
            MapView view = this.view;
            if (cached != null) {
               cached.lastUsed = view.lastFrameTime;
               found.add(new Pair(cached, Integer.valueOf(0)));
               continue;
            }

            // A tile counts as missing even when a fallback is drawn in its place.
            missing++;
            ConcurrentHashMap.KeySetView pending = view.pendingKeys;
            String requestKey = MapView.tileKey(tz, tx, ty, zInt, tileKey);
            if (!view.tileCache.containsKey(requestKey)) {
               // At most about 25 loads are in flight. pending.add returns false for a key already
               // requested, so no tile is loaded twice.
               if (pending.size() <= 24 && pending.add(requestKey)) {
                  Executor executor = view.executor;
                  executor.execute(new TileLoadTask(source, tz, tx, ty, zInt, view, tileKey, requestKey));
               }
            }

            // Until the tile arrives, draw the closest loaded ancestor instead.
            CachedTile fallback = null;
            // First, any cached entry for the same source, z, x and y is accepted, whatever
            // follows the '@' in its key.
            for (Object candidate : this.view.tileCache.values()) {
               if (StringPredicatesKt.startsWith(((CachedTile) candidate).key, tileKey + "/" + tz + "/" + tx + "/" + ty + "@", false)) {
                  fallback = (CachedTile) candidate;
                  break;
               }
            }

            // Then it walks up one level at a time (halving x and y) until a cached ancestor is
            // found or the source's minZoom is reached. If none is found, nothing is drawn for
            // this tile.
            int parentX = tx;
            int parentY = ty;
            int parentZ = tz;
            while (fallback == null && parentZ > source.source.spec.minZoom) {
               parentZ--;
               parentX /= 2;
               parentY /= 2;
               for (Object candidate : this.view.tileCache.values()) {
                  if (StringPredicatesKt.startsWith(((CachedTile) candidate).key, tileKey + "/" + parentZ + "/" + parentX + "/" + parentY + "@", false)) {
                     fallback = (CachedTile) candidate;
                     break;
                  }
               }
            }

            if (fallback != null) {
               fallback.lastUsed = this.view.lastFrameTime;
               // The second value is how many levels the fallback lies above the wanted tile.
               found.add(new Pair(fallback, Integer.valueOf(tz - fallback.zoom)));
            }
         }

         // found is sorted with these selectors before duplicates are removed. Several missing
         // children can share one ancestor, and only the first entry per key after sorting is
         // drawn.
         Function1[] selectors = {new NegateValue(), new SortKeyExtractor()};
         ChainedComparator comparator = new ChainedComparator(1, selectors);
         if (found.size() > 1) {
            Collections.sort(found, comparator);
         }

         HashSet seen = new HashSet();
         ArrayList unique = new ArrayList();
         for (Object o : found) {
            if (seen.add(((CachedTile) ((Pair) o).getFirst()).key)) {
               unique.add(o);
            }
         }

         for (Object o : unique) {
            CachedTile tile = (CachedTile) ((Pair) o).getFirst();
            // The placement matches collectVisibleTiles: tileSize pixels per tile at its zoom,
            // offset by the camera's normalized position.
            double tileSize = scale / (1 << tile.zoom);
            double offX = tile.x * tileSize - this.view.getCamera().normalizedX * scale;
            double offY = tile.y * tileSize - this.view.getCamera().normalizedY * scale;
            // Tile coordinates 0..extent are scaled onto tileSize pixels. Example: extent 4096 and
            // tileSize 1024 give unitScale 0.25.
            double unitScale = tileSize / tile.extent;
            double[] projectionMatrix = projection.matrix;
            double[] translation = Matrix.identity();
            translation[12] = offX;
            translation[13] = offY;
            translation[14] = 0.0;
            double[] scaling = Matrix.identity();
            scaling[0] = unitScale;
            scaling[5] = unitScale;
            scaling[10] = 1.0;
            // The model part scales first, then translates, then the projection is applied. The
            // doubles are cast to floats for glUniformMatrix4fv.
            double[] m4d = Matrix.multiply(projectionMatrix, Matrix.multiply(translation, scaling));
            float[] m4f = new float[16];
            for (int k = 0; k < 16; k++) {
               m4f[k] = (float) m4d[k];
            }

            // 1 / unitScale is tile units per pixel. In the example above it is 4, which the line
            // shader uses for widths.
            drawItems.add(new DrawItem(tile, tileKey, m4f, (float) (1 / unitScale)));
            totalTriangles += tile.triangles;
         }
      }

      double clip = projection.clipDepth;
      double bearing = projection.bearing;
      double horizonY;
      // With almost no pitch the horizon is off screen, and -1 turns the sky off.
      if (projection.pitch < 0.05) {
         horizonY = -1.0;
      } else {
         // The horizon's screen y comes from projecting a point 0.98 × clip depth ahead, in the
         // direction of the bearing.
         horizonY = Matrix.transformVec(projection.matrix, Math.sin(bearing) * clip * 0.98, -Math.cos(bearing) * clip * 0.98, projection.width, projection.height)[1];
      }

      // Sky gradient above the horizon when the map is tilted.
      if (fogOn && horizonY > 0.0) {
         // The gradient ends 2 pixels below the horizon, but no lower than the bottom of the view.
         float skyBottom = Math.min((float) horizonY + 2.0F, this.viewHeight);
         float topR = fog[0];
         float topG = fog[1];
         float topB = fog[2];
         float right = this.viewWidth;
         float bottomR = bg[0];
         float bottomG = bg[1];
         float bottomB = bg[2];
         // Four corners of six floats each, from fog colour at the top to background at the
         // bottom. 24 floats is the 96 bytes uploaded below.
         float[] sky = new float[]{0.0F, 0.0F, topR, topG, topB, 1.0F, right, 0.0F, topR, topG, topB, 1.0F, 0.0F, skyBottom, bottomR, bottomG, bottomB, 1.0F, right, skyBottom, bottomR, bottomG, bottomB, 1.0F};
         GLES20.glUseProgram(this.colorProgram);
         GLES20.glUniform2f(GLES20.glGetUniformLocation(this.colorProgram, "u_px"), 2.0F / (float) this.viewWidth, 2.0F / (float) this.viewHeight);
         GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBuffer);
         // A four-vertex strip draws the quad without an index buffer.
         GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 96, GlUtils.toFloatBuffer(sky), GLES20.GL_STREAM_DRAW);
         GLES20.glEnableVertexAttribArray(0);
         GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 24, 0);
         for (int attribute : new int[]{1, 2, 4, 5}) {
            GLES20.glDisableVertexAttribArray(attribute);
         }

         GLES20.glEnableVertexAttribArray(3);
         GLES20.glVertexAttribPointer(3, 4, GLES20.GL_FLOAT, false, 24, 8);
         GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
      }

      // The stencil test stays on for all layer drawing and is turned off before labels.
      GLES20.glEnable(GLES20.GL_STENCIL_TEST);
      // ft is the zoom fraction used by the line shader to interpolate widths.
      float ft = (float) (z - zInt);
      int layerCount = ((ArrayList) this.view.source.primary).size();
      String stencilKey = null;
      for (int layerIndex = 0; layerIndex < layerCount; layerIndex++) {
         StyleLayer layer = (StyleLayer) ((ArrayList) this.view.source.primary).get(layerIndex);
         // Layers whose zoom range excludes z are skipped. maxZoom is exclusive.
         if (z < layer.minZoom || z >= layer.maxZoom) {
            continue;
         }

         int itemIndex = 0;
         // itemIndex counts every draw item, including ones without a mesh in this layer. That
         // keeps it equal to stencilIndex in the stencil pass.
         for (Object itemObj : drawItems) {
            DrawItem item = (DrawItem) itemObj;
            for (Object meshObj : item.tile.meshes) {
               TileMesh mesh = (TileMesh) meshObj;
               if (mesh.layerIndex != layerIndex) {
                  continue;
               }

               // The stencil is rebuilt whenever the source changes between consecutive meshes,
               // not once per layer.
               String key = item.layerId;
               // Stencil out overlapping tiles of the same source once per source.
               if (!Intrinsics.areEqual(stencilKey, key)) {
                  // Clears only the stencil, then writes tile masks with colour writes off.
                  GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);
                  GLES20.glColorMask(false, false, false, false);
                  GLES20.glUseProgram(this.stencilProgram);
                  GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.quadBuffer);
                  GLES20.glEnableVertexAttribArray(0);
                  GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 8, 0);
                  for (int attribute = 1; attribute < 6; attribute++) {
                     GLES20.glDisableVertexAttribArray(attribute);
                  }

                  // Each tile of the source writes its reference value (index % 255 + 1, so
                  // 1..255) over its quad. Tiles drawn later overwrite overlaps, so each pixel
                  // belongs to one tile. The 256th item gets 1 again.
                  int stencilIndex = 0;
                  for (Object otherObj : drawItems) {
                     DrawItem other = (DrawItem) otherObj;
                     if (Intrinsics.areEqual(other.layerId, key)) {
                        GLES20.glStencilFunc(GLES20.GL_ALWAYS, stencilIndex % 255 + 1, 255);
                        GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_REPLACE);
                        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(this.stencilProgram, "u_mvp"), 1, false, other.matrix, 0);
                        GLES20.glUniform1f(GLES20.glGetUniformLocation(this.stencilProgram, "u_ext"), other.tile.extent);
                        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                     }

                     stencilIndex++;
                  }

                  GLES20.glColorMask(true, true, true, true);
                  // After the masks are written the stencil becomes read-only, so drawing geometry
                  // never changes it.
                  GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
                  stencilKey = key;
               }

               // A mesh draws only where the stencil holds its own item's value, which clips
               // ancestor fallbacks under the tiles drawn over them.
               GLES20.glStencilFunc(GLES20.GL_EQUAL, itemIndex % 255 + 1, 255);
               int program;
               if (mesh.kind.equals("line")) {
                  program = this.lineProgram;
               } else {
                  program = this.polygonProgram;
               }

               GLES20.glUseProgram(program);
               GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "u_mvp"), 1, false, item.matrix, 0);
               GLES20.glUniform3f(GLES20.glGetUniformLocation(program, "u_fogColor"), bg[0], bg[1], bg[2]);
               // When fog is off the range is pushed to 1e9–2e9, so smoothstep stays at zero for
               // any normal depth.
               GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "u_fog"), fogOn ? fogNear : 1.0E9F, fogOn ? fogFar : 2.0E9F);
               GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mesh.vertexBuffer);
               GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mesh.indexBuffer);
               if (mesh.kind.equals("line")) {
                  GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "u_t"), ft);
                  // Line widths are multiplied by density before being converted into tile units.
                  GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "u_unitsPerPx"), item.scale * this.view.density);
                  GLES20.glEnableVertexAttribArray(0);
                  // A line vertex is 10 floats (40 bytes): position, extrusion, start and end
                  // widths, and colour.
                  GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 40, 0);
                  GLES20.glEnableVertexAttribArray(1);
                  GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 40, 8);
                  GLES20.glEnableVertexAttribArray(2);
                  GLES20.glVertexAttribPointer(2, 2, GLES20.GL_FLOAT, false, 40, 16);
                  GLES20.glEnableVertexAttribArray(3);
                  GLES20.glVertexAttribPointer(3, 4, GLES20.GL_FLOAT, false, 40, 24);
               } else {
                  GLES20.glEnableVertexAttribArray(0);
                  GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 24, 0);
                  GLES20.glDisableVertexAttribArray(1);
                  GLES20.glDisableVertexAttribArray(2);
                  GLES20.glEnableVertexAttribArray(3);
                  GLES20.glVertexAttribPointer(3, 4, GLES20.GL_FLOAT, false, 24, 8);
               }

               // Indices are unsigned ints, matching the int arrays uploaded when the tile was
               // cached.
               GLES20.glDrawElements(GLES20.GL_TRIANGLES, mesh.indexCount, GLES20.GL_UNSIGNED_INT, 0);
            }

            itemIndex++;
         }
      }

      GLES20.glDisable(GLES20.GL_STENCIL_TEST);
      // Labels are faded from 1.2 × the fog start. When fog is off the distance is
      // Float.MAX_VALUE.
      this.buildLabels(drawItems, z, this.viewWidth, this.viewHeight, fogOn ? fogNear * 1.2F : Float.MAX_VALUE);
      MapView cacheOwner = this.view;
      // Evict tiles not used in this frame once the cache grows past its limit.
      if (cacheOwner.tileCache.size() > 260) {
         // Only tiles not stamped this frame can be evicted, so anything drawn (including
         // fallbacks) stays.
         ArrayList stale = new ArrayList();
         for (Object o : cacheOwner.tileCache.values()) {
            if (((CachedTile) o).lastUsed != cacheOwner.lastFrameTime) {
               stale.add(o);
            }
         }

         // The stale tiles are ordered with TileAgeComparator before choosing which ones go.
         TileAgeComparator comparator = new TileAgeComparator();
         List sorted;
         if (stale.size() <= 1) {
            sorted = CollectionsKt.toList(stale);
         } else {
            Object[] array = stale.toArray(new Object[0]);
            if (array.length > 1) {
               Arrays.sort(array, comparator);
            }

            sorted = Arrays.asList(array);
         }

         // The oldest (cache size − 260) stale tiles are deleted. With 300 cached tiles the count
         // is 40.
         for (Object o : CollectionsKt.take(sorted, cacheOwner.tileCache.size() - 260)) {
            CachedTile old = (CachedTile) o;
            for (Object meshObj : old.meshes) {
               TileMesh mesh = (TileMesh) meshObj;
               int[] buffers = new int[2];
               buffers[0] = mesh.vertexBuffer;
               buffers[1] = mesh.indexBuffer;
               // Each mesh's buffers are freed before the tile leaves the cache. Otherwise the ids
               // would be lost while still holding GPU memory.
               GLES20.glDeleteBuffers(2, buffers, 0);
            }

            cacheOwner.tileCache.remove(old.key);
         }
      }

      // The frame time is reduced to tenths of a millisecond. For example, 3,456,789 ns / 100000 =
      // 34, and 34 / 10.0 gives 3.4.
      this.view.setStats("z " + String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(z)}, 1)) + " · " + String.format("%.0f", Arrays.copyOf(new Object[]{Double.valueOf(this.view.getCamera().tilt)}, 1)) + "° · kafle " + drawItems.size() + " (brak " + missing + ") · " + totalTriangles / 1000 + " tys. trójkątów · " + (double) ((System.nanoTime() - frameStart) / (long) 100000) / 10.0 + " ms");
      if (missing > 0 || !this.view.pendingKeys.isEmpty()) {
         MapView view = this.view;
         // While tiles are missing or loading, another render is scheduled after 60 ms, so the map
         // updates even without input.
         view.postDelayed(() -> view.requestRender(), 60L);
      }
   }

   /**
    * Any failure while building GL resources is caught and recorded. From then on, frames only
    * clear the screen instead of crashing the GL thread.
    */
   @Override
   public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
      try {
         this.initGlResources();
      } catch (Throwable error) {
         String message = error.getMessage();
         if (message == null) {
            message = error.toString();
         }

         // If the throwable has no message, its toString is used, so errorMessage is never null
         // after a failure.
         this.errorMessage = message;
         this.view.setStats("BŁĄD GPU: " + this.errorMessage);
      }
   }

   @Override
   public final void onSurfaceChanged(GL10 gl, int width, int height) {
      this.viewWidth = width;
      this.viewHeight = height;
      // The viewport and the size fields always change together, so projection and pixel math
      // match the surface.
      GLES20.glViewport(0, 0, width, height);
   }

   @Override
   public final void onDrawFrame(GL10 gl) {
      // Once an error is recorded, frames clear to a fixed colour and drawFrame is never tried
      // again.
      if (this.errorMessage != null) {
         GLES20.glClearColor(0.95F, 0.94F, 0.91F, 1.0F);
         GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
      } else {
         try {
            // A throw partway through leaves GL state as it was. Later frames then skip drawing
            // because errorMessage is set.
            this.drawFrame();
         } catch (Throwable error) {
            String message = error.getMessage();
            if (message == null) {
               message = error.toString();
            }

            this.errorMessage = message;
            this.view.setStats("BŁĄD GPU: " + this.errorMessage);
         }
      }
   }
}
