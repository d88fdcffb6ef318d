/*
 * A camera matrix that combines an orientation, built from a look direction, with a position. The
 * constructor and translateCamera both rebuild the basis first and then premultiply the position
 * matrix, because calculateMatrix overwrites the whole matrix through set.
 */
import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Util3D;
import com.mascotcapsule.micro3d.v3.Vector3D;

public class MascotCamera extends AffineTrans {

	private Vector3D pos;
	private Vector3D lookAt;
	private final static int divisor = 1<<20;
	
	
	public MascotCamera(Vector3D lookAtVector, Vector3D position) {
		lookAt = lookAtVector;
		calculateMatrix(lookAt);
		pos = position;
		generateMatrix();
	}
	
	private void generateMatrix(){
		AffineTrans posMatrix = new AffineTrans(
				4096, 	0, 	0, 	pos.getX(),
				0, 	4096, 	0, 	pos.getY(),
				0, 	0, 	4096, 	pos.getZ()
				);
		mul(posMatrix, this);
	}

	private void calculateMatrix(Vector3D lookAtVector) {
		Vector3D upVector = new Vector3D(0, 4096, 0);
		// Cross products give right = up × look, and then the corrected up = look × right.
		Vector3D rightVector = Vector3D.outerProduct(upVector, lookAtVector);
		upVector = Vector3D.outerProduct(lookAtVector, rightVector);

		// basis vectors as the matrix columns
		int[] vec = { rightVector.getX(), upVector.getX(), lookAtVector.getX(), 0,
				rightVector.getY(), upVector.getY(), lookAtVector.getY(), 0,
				rightVector.getZ(), upVector.getZ(), lookAtVector.getZ(), 0 };

		this.set(vec);
	}
	
	public void translateCamera(Vector3D lookAtVector, Vector3D position){
		lookAt = lookAtVector;
		calculateMatrix(lookAtVector);
		pos = position;
		generateMatrix();
	}
	
	public Vector3D getPosition(){
		return new Vector3D(pos);
	}
	
	public Vector3D getLookAt(){
		return lookAt;
	}
	
	/**
	 * Sines and cosines are 4096-scaled, so their products are 2^24-scaled, and dividing by 2^20
	 * leaves a direction of length about 16. For example, xRotation 0 and yRotation 1024 give (0,
	 * 0, 16).
	 */
	public static Vector3D calculateLookAt(int xRotation, int yRotation){
		int r = Util3D.sin(yRotation);
		int x = -r * Util3D.sin(xRotation)/divisor;
		int y = Util3D.cos(yRotation)*4096/divisor;
		int z = r * Util3D.cos(xRotation)/divisor;
		return new Vector3D(x, y, z);
	}

}
