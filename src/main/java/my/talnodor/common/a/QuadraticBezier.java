/*
 * A quadratic Bézier curve from three control points. It keeps both the points and the
 * coefficients of a*t^2 + b*t + c for each axis. xAt and yAt evaluate the polynomial, and
 * controlPolygonLength adds the two legs of the control polygon, which is never shorter than the
 * curve.
 */
package my.talnodor.common.a;

// at^2 + bt + c
public class QuadraticBezier {
    private final float x0,y0,x1,y1,x2,y2;
    private final float ax,bx,cx;
    private final float ay,by,cy;
    
    public QuadraticBezier(float p0x, float p0y, float p1x, float p1y, float p2x, float p2y) {
        // keep original points
        this.x0=p0x;
        this.y0=p0y;
        this.x1=p1x;
        this.y1=p1y;
        this.x2=p2x;
        this.y2=p2y;
        
        // constants in the quadratic equation
        this.ax=p2x+p0x-2*p1x;
        this.bx=2*(p1x-p0x);
        this.cx=p0x;
        this.ay=p2y+p0y-2*p1y;
        this.by=2*(p1y-p0y);
        this.cy=p0y;
    }
    
    public double controlPolygonLength() {
        Segment segment01 = new Segment(x0,y0,x1,y1);
        Segment segment12 = new Segment(x1,y1,x2,y2);
        return segment01.length()+segment12.length();
    }

    /**
     * Uses Horner form, (a*t+b)*t+c, which saves one multiplication.
     */
    public float xAt(float t) { return (ax*t+bx)*t+cx; }
    public float yAt(float t) { return (ay*t+by)*t+cy; }
}
