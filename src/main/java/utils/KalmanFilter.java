package utils;

import Jama.Matrix;

/**
 * A linear Kalman filter. buildKF makes one that follows a point moving at a roughly constant
 * velocity in the plane: the state is {x, y, vx, vy}, a measurement is {x, y}.
 */
public class KalmanFilter {
    private final Matrix F;
    private final Matrix H;
    private final Matrix Q;
    private final Matrix R;
    private Matrix P;
    private Matrix X;

    public KalmanFilter(Matrix F, Matrix H, Matrix Q, Matrix R, Matrix P, Matrix X) {
        this.F = F;
        this.H = H;
        this.Q = Q;
        this.R = R;
        this.P = P;
        this.X = X;
    }

    /**
     * Starts at (x, y) at rest. dt is the time between measurements, accelerationVariance how much
     * the point's speed may change, measurementVariance how far a measurement may be off.
     */
    public static KalmanFilter buildKF(double x, double y, double dt, double accelerationVariance,
                                       double measurementVariance) {
        Matrix F = new Matrix(new double[][]{
                {1, 0, dt, 0},
                {0, 1, 0, dt},
                {0, 0, 1, 0},
                {0, 0, 0, 1}});
        Matrix H = new Matrix(new double[][]{
                {1, 0, 0, 0},
                {0, 1, 0, 0}});
        double dt2 = dt * dt;
        double dt3 = dt2 * dt / 2;
        double dt4 = dt2 * dt2 / 4;
        Matrix Q = new Matrix(new double[][]{
                {dt4, 0, dt3, 0},
                {0, dt4, 0, dt3},
                {dt3, 0, dt2, 0},
                {0, dt3, 0, dt2}}).times(accelerationVariance);
        Matrix R = Matrix.identity(2, 2).times(measurementVariance);
        Matrix P = Matrix.identity(4, 4);
        Matrix X = new Matrix(new double[][]{{x}, {y}, {0}, {0}});
        return new KalmanFilter(F, H, Q, R, P, X);
    }

    public Matrix getX() {
        return X;
    }

    public void setX(Matrix X) {
        this.X = X;
    }

    public void predict() {
        X = F.times(X);
        P = F.times(P).times(F.transpose()).plus(Q);
    }

    /**
     * Takes in a measurement z, a column {x, y}.
     */
    public void correct(Matrix z) {
        Matrix S = H.times(P).times(H.transpose()).plus(R);
        Matrix K = P.times(H.transpose()).times(S.inverse());
        X = X.plus(K.times(z.minus(H.times(X))));
        P = Matrix.identity(P.getRowDimension(), P.getColumnDimension()).minus(K.times(H)).times(P);
    }
}
